// Stand-in for the China Telecom EGame billing SDK (not served by any registry); billing is not rebuilt.
// Every payment answers unpaid unless a test's own call to answerPaid(true) says otherwise.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	private static final int ERROR_UNPAID = -1;
	private static boolean paid = false;

	/** For tests only: whether the next payments are paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay(" + params + ") paid=" + paid);
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, ERROR_UNPAID);
		}
	}
}
