// Stand-in for the China Unicom billing SDK (not served by any registry); billing is not rebuilt.
// Every payment answers unpaid unless a test's own call to answerPaid(true) says otherwise.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int CANCEL = 3;
	private static final String TAG = "UnicomPay";
	private static Utils instance;
	private static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** For tests only: whether the next payments are paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.i(TAG, "initPayContext");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay(" + payCode + ") paid=" + paid);
		listener.PayResult(payCode, paid ? SUCCESS : FAILED, 0, paid ? "" : "unpaid");
	}
}
