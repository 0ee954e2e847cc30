/*
 * Wraps a carrier payment SDK: init hands it the activity, and pay sends an item's fee code and
 * name. On each outcome pay starts a ConnecThread under company code 1002 and then tells the
 * caller the result. The thread and the callback use the same result code: 1 for success, 0 for
 * failure, 2 for cancel.
 */
package cn.solrelin.android.pay.EGame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class EMEGamePayManager {
	
	public static void init(Context context) {
		// The cast requires the context passed to init to be an Activity; any other Context throws
		// ClassCastException.
		EgamePay.init((Activity) context);
	}
	
	/**
	 * feeCode and feeName go only into the SDK parameter map. proid, univalent and tongjimsg are
	 * final because the anonymous listener reads them later, when the SDK reports back.
	 */
	public static void pay(final Activity act, final int proid, final int univalent, String feeCode, String feeName, final String tongjimsg, 
			final OnPayFinishListener listener) {
		HashMap<String, String> payParams = new HashMap<String, String>();
	    payParams.put("toolsAlias", feeCode);
	    payParams.put("toolsName", feeName);

	    EgamePay.pay(act, payParams, new EgamePayListener()  {
	           public void paySuccess(Map<String, String> params){		//支付成功
	        	   // The sixth argument matches the code passed to listener.onPayFinish below, so
	        	   // the thread and the caller see the same outcome.
	        	   ConnecThread thread = new ConnecThread(act, 1002, proid, univalent, 1, 1, tongjimsg);
	        	   thread.start();
	        	   listener.onPayFinish(1);
	           }
	           public void payFailed(Map<String, String> params, int errorInt){		//支付失败
	        	   Log.e("qq", "道具" + params.get("toolsName") + "支付失败：错误代码：" + errorInt);
	        	   ConnecThread thread = new ConnecThread(act, 1002, proid, univalent, 1, 0, tongjimsg);
	        	   thread.start();
	        	   listener.onPayFinish(0);
	           }
	           
	           public void payCancel(Map<String, String> params) {		//取消支付
	        	   ConnecThread thread = new ConnecThread(act, 1002, proid, univalent, 1, 2, tongjimsg);
	        	   thread.start();
	        	   listener.onPayFinish(2);
	           }
	       });
	}

}
