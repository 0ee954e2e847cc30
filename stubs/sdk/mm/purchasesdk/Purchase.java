// Stand-in for the China Mobile MM billing SDK (not served by any registry); billing is not rebuilt.
// Every order answers unpaid unless a test's own call to answerPaid(true) says otherwise.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	private static final String TAG = "MMPurchase";
	private static final String INIT_OK = "1010000";
	private static final String BILLING_OK = "1030000";
	private static final String BILLING_FAILED = "1040000";
	private static Purchase instance;
	private static boolean paid = false;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: whether the next orders are paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void setAppInfo(String appId, String appKey, int skinType) {
		Log.i(TAG, "setAppInfo(" + appId + ", " + appKey + ", " + skinType + ")");
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init");
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		Log.i(TAG, "order(" + payCode + ") paid=" + paid);
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(paid ? BILLING_OK : BILLING_FAILED, result);
	}
}
