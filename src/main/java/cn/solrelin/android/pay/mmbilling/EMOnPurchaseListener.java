/*
 * Receives purchase SDK callbacks for EMMMBillingManager. The full constructor stores one order's
 * context, pay code, product id, price and statistics message. The no-argument form leaves them
 * null or zero and is used only for SDK setup. onInitFinish marks the manager initialised on code
 * 1010000 and places the order when a context is held. onBillingFinish maps the result code to 1
 * or 0, starts a ConnecThread under company code 1003 and reports the result to the caller.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class EMOnPurchaseListener implements OnPurchaseListener {
	private Context mContext;
	private String sPayCode;
	private int iProid;
	private int iUnivalent;
	private OnPayFinishListener payListener;
	private String tongjiMsg;

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
    public void onBeforeApply() {
    }

    @Override
    public void onBeforeDownload() {
    }

    @Override
    public void onBillingFinish(String code, HashMap<String, Object> arg1) {
    	int iResult;
    	// Any of these three codes counts as success. Every other code gives 0, including null,
    	// since equalsIgnoreCase on a string literal returns false for null.
    	if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)){		//计费成功
    		iResult = 1;
    	}
    	else {
    		iResult = 0;
    	}
    	// The fifth argument is fixed at 1, and the sixth carries iResult.
    	ConnecThread thread = new ConnecThread(mContext, 1003, iProid, iUnivalent, 1, iResult, tongjiMsg);
    	thread.start();
    	
    	// Needs payListener, so this path expects an instance built with the full constructor.
    	payListener.onPayFinish(iResult);
    }

    @Override
    public void onInitFinish(String code) {
    	if ("1010000".equals(code)){
    		EMMMBillingManager.getInstance().bInit = true;
    	}
    	// The order is placed whether or not the code was 1010000; only a missing context skips
    	// it.
    	if (mContext != null){
	    	try {     
	    		Purchase.getInstance().order(mContext, sPayCode, this);
	    		
	    	} catch (Exception e) {       
	    		e.printStackTrace();
	    	}
    	}
    }

    @Override
    public void onQueryFinish(String code, HashMap<String, Object> arg1) {
        
    }

    @Override
    public void onUnsubscribeFinish(String code) {
        
    }
    
    public EMOnPurchaseListener(Context context,	//实例
			int proid,										//消费编码
			int univalent,									//价格
			String payCode,									//SDK所用计费码
			String tongjimsg,								//统计所需msg
			OnPayFinishListener listener){

    	mContext = context;
    	sPayCode = payCode;
    	iProid = proid;
    	iUnivalent = univalent;
    	payListener = listener;
    	tongjiMsg = tongjimsg;
    }
    
    public EMOnPurchaseListener(){
    	
    }
}
