/*
 * Payment dialog for the SDK behind EMMMBillingManager. It keeps the pay code, statistics message
 * and skin type. Its confirm button passes these, with the product id and price held by PayDialog,
 * to EMMMBillingManager.pay and then closes the dialog.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMMMPayDialog extends PayDialog {
	private String sPayCode;
	private String tongjiMsg;
	private int iSkinType;
	private View.OnClickListener mClick = new View.OnClickListener(){
		public void onClick(View v) {
			// Disabling the button first stops a second tap from placing a second order before
			// dismiss takes effect.
			v.setEnabled(false);
			EMMMBillingManager.getInstance().pay(mContext, iProid, iUnivalent, sPayCode, tongjiMsg, iSkinType, listener);
			
			dismiss();
		}
	};

	public EMMMPayDialog(Context context, int proid, int univalent, int titleId, String text,
			String payCode, String tongjimsg, int iSkinType, OnPayFinishListener listener) {
		super(context, proid, univalent, titleId, text, listener);
		
		sPayCode = payCode;
		this.tongjiMsg = tongjimsg;
		this.iSkinType = iSkinType;
		btnYes.setOnClickListener(mClick);
	}

}
