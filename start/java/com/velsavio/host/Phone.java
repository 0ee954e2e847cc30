package com.velsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device state a phone has and Robolectric's default device lacks: an IMEI and a SIM, an
 * ANDROID_ID, a connected network, a /sdcard folder and a signed APK. Also starts the game as the
 * launcher does.
 */
public class Phone {
	public static final String IMEI = "860123456789012";
	public static final String ANDROID_ID = "3f2a9c81d4e6b705";
	public static final String CERTIFICATE = "3082025d308201c6a00302010202044f6e1a2b";

	public static void setUp(String simOperator) {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		// Robolectric's default device has no IMEI. Tests that need the no-IMEI case set it to
		// null afterwards.
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSimOperator(simOperator);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		setNetwork(true);
		// The share image is written to /sdcard/shareimg.png, which needs this folder.
		new File("/sdcard").mkdirs();
		// Gives the installed package a signing certificate, which Robolectric's default leaves
		// out.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[]{new Signature(CERTIFICATE)};
	}

	public static void setNetwork(boolean connected) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Null means no active network, the state the "请检查网络" paths expect.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Starts the activity that the launcher intent names, through onCreate, onStart and onResume. */
	public static Activity startGame() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Uses the activity the manifest's launcher intent names, so the test starts whatever
		// class the manifest declares.
		Class<? extends Activity> game = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(game, launch).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Work posted to the main looper runs only when the test thread idles it, so each pass
			// idles before checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that holds at the last
			// pass still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives threads other than the main thread time to finish between checks.
			Thread.sleep(20);
		}
	}
}
