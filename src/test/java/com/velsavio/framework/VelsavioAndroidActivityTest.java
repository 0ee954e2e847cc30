/*
 * Checks that VelsavioAndroidActivity forwards lifecycle and key events to registered listeners
 * and runs queued tasks on the requested thread. Recorder writes each callback it gets as a token
 * into seen, so the order can be compared exactly.
 */
package com.velsavio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VelsavioAndroidActivityTest extends GameCase {

	private final List<String> seen = new ArrayList<String>();

	/**
	 * Implements both listener interfaces, so one object is registered twice, and the casts pick
	 * which addListener overload takes it.
	 */
	private class Recorder implements ActivityListener, InputListener {
		public void onDestroy() { seen.add("destroy"); }
		public void onResume() { seen.add("resume"); }
		public void onPause() { seen.add("pause"); }
		public void onStart() { seen.add("start"); }
		public void onStop() { seen.add("stop"); }
		public void onRestart() { seen.add("restart"); }
		public void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result"); }
		public void onNewIntent(Intent intent) { seen.add("newIntent"); }
		public void onWindowFocusChanged(boolean hasFocus) { seen.add("focus"); }
		public void onLowMemory() { seen.add("lowMemory"); }
		public void onSaveInstanceState(Bundle outState) { seen.add("save"); }
		public void onKeyDown(int keyCode, KeyEvent event) { seen.add("down" + keyCode); }
		public void onKeyUp(int keyCode, KeyEvent event) { seen.add("up" + keyCode); }
		public void onGenericMotionEvent(MotionEvent event) { seen.add("motion"); }
	}

	@Test
	public void listenersSeeLifecycleAndKeysButVolumeAndMute() {
		ActivityController<VelsavioAndroidActivity> controller = Robolectric.buildActivity(VelsavioAndroidActivity.class).create();
		VelsavioAndroidActivity activity = controller.get();
		Recorder recorder = new Recorder();
		activity.addListener((ActivityListener) recorder);
		activity.addListener((InputListener) recorder);
		// restart() produces restart followed by start again, and no resume follows because the
		// controller is not resumed a second time. onLowMemory is called directly after destroy,
		// which is why it comes last.
		controller.start().resume().pause().stop().restart().saveInstanceState(new Bundle()).destroy();
		activity.onLowMemory();
		assertEquals(List.of("start", "resume", "pause", "stop", "restart", "start", "save", "destroy", "lowMemory"), seen);

		seen.clear();
		// Keys 24, 25 and 164 are Android's volume up, volume down and mute codes, and they reach
		// no listener. Keys 4 (back) and 66 (enter) are passed on, down then up.
		for (int key : new int[]{24, 25, 164, 4, 66}) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals(List.of("down4", "up4", "down66", "up66"), seen);
	}

	@Test
	public void queueEventRunsOnTheChosenThread() throws Exception {
		VelsavioAndroidActivity game = (VelsavioAndroidActivity) Phone.startGame();
		List<String> threads = new ArrayList<String>();
		game.queueEvent(ThreadingContext.GlThread, () -> threads.add(Thread.currentThread().getName()));
		// Waiting after each task fixes the order, so index 0 holds the GL task and index 1 the UI
		// task.
		Phone.waitFor(() -> threads.size() == 1);
		game.queueEvent(ThreadingContext.UiThread, () -> threads.add(Looper.myLooper() == Looper.getMainLooper() ? "ui" : "other"));
		Phone.waitFor(() -> threads.size() == 2);
		// The GL task runs on a thread whose name starts with GLThread, and the UI task runs on
		// the main looper.
		assertTrue(threads.get(0).startsWith("GLThread"));
		assertEquals("ui", threads.get(1));
	}
}
