/*
 * Routes a purchase to one of three carrier billing SDKs by the SIM operator code read from
 * TelephonyManager. initMerge sets up the MM billing manager on every call and the EGame manager
 * only for operator 46003, so it must run before payMerge uses either. Each payMerge path reports
 * through the same OnPayFinishListener: 1 for success, 0 for failure, 2 for cancel.
 */
package cn.solrelin.android.pay.common;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.EGame.EMEGamePayManager;
import cn.solrelin.android.pay.mmbilling.EMMMBillingManager;
import cn.solrelin.android.pay.mmbilling.EMMMPayDialog;

import com.unicom.dcLoader.Utils;

/**
 * 合并版本计费: 按SIM卡运营商选择移动(MM)、电信(爱游戏)或联通的计费SDK
 */
public class EMPayManager {

	/**
	 * 初始化有管理类的计费SDK(移动MM、电信爱游戏)，联通SDK由游戏自行初始化
	 */
	public static void initMerge(Context context, int iVersion, int iSkinType, int iOrientation) {
		EMMMBillingManager.getInstance().init(context, iSkinType);
		// Only the EGame SDK is set up conditionally, with the same 46003 test that picks its pay
		// branch below.
		if (getOperator(context).equals("46003")) {
			EMEGamePayManager.init(context);
		}
	}

	/**
	 * @param uniPayCode 联通计费码
	 * @param egamePayCode 电信计费码
	 * @param mmPayCode 移动计费码
	 * @param bShowDialog 移动计费前是否弹出确认框(titleId, text)
	 * @param listener 结果: 1 成功  0 失败  2 取消
	 */
	public static void payMerge(Context context, int proid, int univalent, String uniPayCode,
			String egamePayCode, String feeName, String mmPayCode, int iSkinType, int titleId,
			String text, boolean bShowDialog, String tongjimsg, int iOrientation,
			final OnPayFinishListener listener) {
		String operator = getOperator(context);
		if (operator.equals("46003")) {
			// The context is cast to Activity here, so on this branch callers must pass an
			// Activity.
			EMEGamePayManager.pay((Activity) context, proid, univalent, egamePayCode, feeName, tongjimsg, listener);
		} else if (operator.equals("46001") || operator.equals("50501")) {
			Utils.getInstances().pay(context, uniPayCode, new Utils.UnipayPayResultListener() {
				@Override
				public void PayResult(String payCode, int flag, int flag2, String error) {
					// Unicom flags map onto the shared codes: SUCCESS gives 1, CANCEL gives 2, and
					// any other flag gives 0.
					if (flag == Utils.SUCCESS) {
						listener.onPayFinish(1);
					} else if (flag == Utils.CANCEL) {
						listener.onPayFinish(2);
					} else {
						listener.onPayFinish(0);
					}
				}
			});
		} else if (bShowDialog) {
			new EMMMPayDialog(context, proid, univalent, titleId, text, mmPayCode, tongjimsg, iSkinType, listener).show();
		} else {
			EMMMBillingManager.getInstance().pay(context, proid, univalent, mmPayCode, tongjimsg, iSkinType, listener);
		}
	}

	private static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// A missing operator becomes "", which matches no code and so sends the payment down the
		// MM branch.
		return operator == null ? "" : operator.trim();
	}
}
