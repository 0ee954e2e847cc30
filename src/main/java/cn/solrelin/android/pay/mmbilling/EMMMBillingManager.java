/*
 * Drives a purchase SDK for company code 1003 behind a lazily created singleton. init skips setup
 * when the SIM operator code is 46001 or 46003. Otherwise it configures the SDK with the channel
 * ID and app key for that company code and sets bInit. pay places an order for the pay code when
 * bInit is set. When it is not set, pay only runs initParams again and places no order in that
 * call.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.CommonFunc;

import mm.purchasesdk.Purchase;

public class EMMMBillingManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static EMMMBillingManager manager;
	/**
	 * Set by init after setup and by EMOnPurchaseListener.onInitFinish on code 1010000; pay reads
	 * it to choose between ordering and initialising.
	 */
	protected boolean bInit;                   //初始化标志
	
	public static EMMMBillingManager getInstance() {
		if(manager == null){
			manager = new EMMMBillingManager();
			manager.bInit = false;
		}
		return manager;
	}
	/**
     * 获取商户信息，并设置AppId/AppKey
     */
    private void initParams(Context context, int iSkinType) {
    	// Uses the no-argument listener, whose null context makes its onInitFinish skip placing an
    	// order.
    	EMOnPurchaseListener purchaseListener = new EMOnPurchaseListener();
    	String sChannelID = CommonFunc.getChannelIDByCompany(context, 1003);
    	String sAppKey = CommonFunc.getAppKeyByCompany(context, 1003);
    	Purchase purchase = Purchase.getInstance();       
    	// setAppInfo and init each have their own try, so a failure in the first still lets init
    	// run.
    	try {    
    		purchase.setAppInfo(sChannelID, sAppKey, iSkinType);
    	} catch (Exception e) {     
    		e.printStackTrace();
    	}
    	try {
    		purchase.init(context, purchaseListener);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * 游戏初始化SDK。
     */
    public void init(Context context, int iSkinType) {
    	//判断是否联通或电信卡，是则不执行初始化
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String sOperator = tm.getSimOperator();
    	// A null operator string falls through, and setup proceeds.
    	if(sOperator != null
    			&& (sOperator.trim().equals("46001") || sOperator.trim().equals("46003"))){
    		return;
    	}
    	initParams(context, iSkinType);
    	// Set even if either SDK call in initParams threw, since initParams catches those
    	// exceptions and only prints them.
    	bInit = true;
    }
    
	public void pay(Context context, int proid, int univalent, String payCode, String tongjimsg, int iSkinType,
			OnPayFinishListener listener){
		// Built with the order details before the branch, but only the ordering branch hands it to
		// the SDK.
		EMOnPurchaseListener purchaseListener = new EMOnPurchaseListener(context, proid, univalent, payCode, tongjimsg, listener);
		if (bInit){
	        try {     
	        	Purchase.getInstance().order(context, payCode, purchaseListener);
	        } catch (Exception e) {       
	        	e.printStackTrace();
	        }
		}
        else {
        	initParams(context, iSkinType);
        }
	}
}
