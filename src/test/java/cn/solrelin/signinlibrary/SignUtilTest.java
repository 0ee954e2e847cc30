/*
 * Drives the daily sign-in flow against the local GameServer: each test calls SignUtil, runs the
 * main looper until the wait dialog closes, then checks what reached the callback and the dialog.
 * Every callback is written into seen as text, so tests compare exact call sequences, and seen is
 * cleared by hand between rounds within one test. The expected record values follow from the
 * server counting days from the device's first sign-in, in cycles of seven.
 */
package cn.solrelin.signinlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velsavio.framework.R;
import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.server.GameServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUtilTest extends GameCase {
	private static final String GETINFO = "/usersignin/user/getinfo";
	private final List<String> seen = new ArrayList<String>();
	private Activity activity;

	/**
	 * Each callback appends its name and arguments as one string, and the record array goes
	 * through Arrays.toString, hence the "[0, 0, ...]" form in the assertions.
	 */
	private final SignUtil.SigninCallBack callback = new SignUtil.SigninCallBack() {
		public void signinSucceed(int dayOfCycle, int totalDays) { seen.add("signinSucceed(" + dayOfCycle + "," + totalDays + ")"); }
		public void requestFailed(int error) { seen.add("requestFailed(" + error + ")"); }
		public void getRecord(int dayOfCycle, int totalDays, int cycleNum, int[] signinRecord) {
			seen.add("getRecord(" + dayOfCycle + "," + totalDays + "," + cycleNum + "," + Arrays.toString(signinRecord) + ")");
		}
		public void onReceive(int num) { seen.add("onReceive(" + num + ")"); }
	};

	@Before
	public void setUpActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Expects a ProDialog to be the latest dialog right after the call and waits up to ten seconds
	 * for it to close. It then returns the dialog shown after it only when that is a SignDialog,
	 * else null.
	 */
	private SignDialog signin(boolean bNeed) throws InterruptedException {
		SignUtil.signin(activity, bNeed, "pi_wdj_appkey", "wdj", callback);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProDialog);
		Phone.waitFor(() -> !wait.isShowing());
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest instanceof SignDialog ? (SignDialog) latest : null;
	}

	@Test
	public void signingInMarksTodayAndGivesItsReward() throws Exception {
		SignDialog dialog = signin(true);
		// On the first visit there are no sign-ins yet, so the first day is today and the offset
		// is 0. That gives day 1 of cycle 1, 0 days in total and an all-zero record.
		assertEquals(List.of("getRecord(1,0,1,[0, 0, 0, 0, 0, 0, 0])"), seen);
		assertEquals(R.drawable.ic_unsign, shadowOf(dialog.dayImages[0].getDrawable()).getCreatedFromResId());
		dialog.btnSign.performClick();
		// The click yields two more callbacks, so seen reaches three entries.
		Phone.waitFor(() -> seen.size() == 3);
		assertEquals(List.of("signinSucceed(1,1)", "onReceive(5)"), seen.subList(1, 3));
		assertEquals(R.drawable.ic_signed, shadowOf(dialog.dayImages[0].getDrawable()).getCreatedFromResId());

		seen.clear();
		dialog = signin(true);
		assertEquals(List.of("getRecord(1,1,1,[1, 0, 0, 0, 0, 0, 0])"), seen);
		// Today is already signed, so the sign button is gone.
		assertEquals(View.GONE, dialog.btnSign.getVisibility());

		seen.clear();
		// Without the reset, the SignDialog from the round before would still be the latest
		// dialog, and signin would return it.
		ShadowDialog.reset();
		// With bNeed false and today signed, no SignDialog follows the wait dialog and no callback
		// fires.
		assertEquals(null, signin(false));
		assertTrue(seen.isEmpty());
	}

	@Test
	public void nextDayIsDayTwoOfTheCycle() throws Exception {
		signin(true).btnSign.performClick();
		Phone.waitFor(() -> seen.contains("signinSucceed(1,1)"));
		String tomorrow = LocalDate.now().plusDays(1).toString();
		SignUtil.testSetDate(activity, tomorrow);
		// Waits for the toast naming the new date before the next round asks again.
		Phone.waitFor(() -> ShadowToast.showedToast("设置:" + tomorrow));

		seen.clear();
		signin(true);
		// The offset is 1 day from the first sign-in: floorMod(1,7)+1 gives day 2 and
		// floorDiv(1,7)+1 keeps cycle 1. The record still starts on the signed first day.
		assertEquals(List.of("getRecord(2,1,1,[1, 0, 0, 0, 0, 0, 0])"), seen);
	}

	@Test
	public void sevenDayTipOnlyWhileTodayIsUnsigned() throws Exception {
		SignUtil.get7DayTips(activity, "pi_wdj_appkey", "wdj", callback);
		Phone.waitFor(() -> seen.contains("onReceive(1)"));

		signin(true).btnSign.performClick();
		Phone.waitFor(() -> seen.contains("signinSucceed(1,1)"));
		seen.clear();
		SignUtil.get7DayTips(activity, "pi_wdj_appkey", "wdj", callback);
		// There are three getinfo requests: the first tip, the signin round and this tip. Waiting
		// for the third and then sleeping gives its reply time to come back before checking that
		// no tip fired.
		Phone.waitFor(() -> GameServer.requests(GETINFO).size() == 3);
		Thread.sleep(300);
		assertTrue(seen.isEmpty());
	}

	@Test
	public void cancelledWaitShowsNothing() throws Exception {
		SignUtil.signin(activity, true, "pi_wdj_appkey", "wdj", callback);
		Dialog wait = ShadowDialog.getLatestDialog();
		wait.findViewById(R.id.id_cancel).performClick();
		assertFalse(wait.isShowing());
		// The request still reaches the server after the cancel. The sleep and a last looper pass
		// let any late reply be handled before checking that no dialog or callback followed.
		Phone.waitFor(() -> GameServer.requests(GETINFO).size() == 1);
		Thread.sleep(300);
		Phone.waitFor(() -> true);
		assertTrue(ShadowDialog.getLatestDialog() == wait && seen.isEmpty());
	}

	@Test
	public void serverDownFailsTheRequest() throws Exception {
		// With the server stopped, the request fails with code 3 and no SignDialog appears. The
		// finally block restarts the server even when an assertion throws.
		GameServer.stop();
		try {
			assertEquals(null, signin(true));
			assertEquals(List.of("requestFailed(3)"), seen);
		} finally {
			GameServer.start();
		}
	}
}
