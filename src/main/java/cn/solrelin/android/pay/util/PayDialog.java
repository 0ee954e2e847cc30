/*
 * Builds a confirmation dialog in code with a message, a yes button and a no button. The no button
 * closes the dialog and reports 2 to the listener. The yes button's action is left to a subclass
 * through the protected fields.
 */
package cn.solrelin.android.pay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solrelin.android.pay.common.OnPayFinishListener;

/**
 * 支付确认对话框: 确定按钮由子类设置，取消按钮以取消(2)结束支付
 */
public class PayDialog extends Dialog {
	protected Context mContext;
	protected int iProid;
	protected int iUnivalent;
	protected OnPayFinishListener listener;
	protected Button btnYes;

	public PayDialog(Context context, int proid, int univalent, int titleId, String text,
			OnPayFinishListener listener) {
		super(context);
		mContext = context;
		iProid = proid;
		iUnivalent = univalent;
		this.listener = listener;

		setTitle(titleId);
		// Not cancelable, so the back key and outside taps cannot close it without a result.
		setCancelable(false);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		// No click handler is set on btnYes here; a subclass must attach one or the button does
		// nothing.
		btnYes = new Button(context);
		btnYes.setText("确定");
		buttons.addView(btnYes);
		Button btnNo = new Button(context);
		btnNo.setText("取消");
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				PayDialog.this.listener.onPayFinish(2);
			}
		});
		buttons.addView(btnNo);
		layout.addView(buttons);
		setContentView(layout);
	}
}
