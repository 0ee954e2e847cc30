/*
 * Builds a seven-day sign-in dialog in code: one column per day with its reward and a signed or
 * unsigned image, plus sign and close buttons. A tap on sign calls onSignin. The caller then calls
 * signSucceed, which marks the day, hides the button and passes that day's reward to onReceive.
 * Any dismissal calls onClose.
 */
package cn.solrelin.signinlibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavio.framework.R;

/**
 * 7天签到对话框: 本周期7天的签到情况、今天的标记和签到按钮
 */
public class SignDialog extends Dialog {
	// 每一天签到的钻石奖励
	static final int[] REWARDS = new int[]{
		5, 10, 15, 20, 25, 30, 50
	};

	private DialogCallBack callBack;
	ImageView[] dayImages = new ImageView[7];
	Button btnSign;

	public interface DialogCallBack {
		void onSignin();

		void onReceive(int num);

		void onClose();
	}

	/**
	 * dayOfCycle must be 1 to 7 and signinRecord must have at least seven entries, with 1 meaning
	 * signed; otherwise the array lookups below throw.
	 */
	public SignDialog(Context context, int dayOfCycle, int totalDays, int[] signinRecord, int cycleNum,
			final DialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		setTitle("第" + cycleNum + "轮签到  累计" + totalDays + "天");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout days = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			LinearLayout day = new LinearLayout(context);
			day.setOrientation(LinearLayout.VERTICAL);
			TextView label = new TextView(context);
			// Index dayOfCycle - 1 is labelled as today; e.g. dayOfCycle 3 marks the third column,
			// worth 15.
			label.setText((i == dayOfCycle - 1 ? "今天" : "第" + (i + 1) + "天") + "\n" + REWARDS[i] + "钻石");
			day.addView(label);
			dayImages[i] = new ImageView(context);
			dayImages[i].setImageResource(signinRecord[i] == 1 ? R.drawable.ic_signed : R.drawable.ic_unsign);
			day.addView(dayImages[i]);
			days.addView(day);
		}
		root.addView(days);

		btnSign = new Button(context);
		btnSign.setText("签到");
		btnSign.setVisibility(signinRecord[dayOfCycle - 1] == 1 ? View.GONE : View.VISIBLE);
		btnSign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabled on the first tap so that repeated taps cannot send a second onSignin.
				v.setEnabled(false);
				callBack.onSignin();
			}
		});
		root.addView(btnSign);

		Button btnClose = new Button(context);
		btnClose.setText("关闭");
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(btnClose);
		setContentView(root);

		// Runs for the close button and for any other dismissal, such as the back key, so onClose
		// fires once per close.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				callBack.onClose();
			}
		});
	}

	// 签到成功: 标记当天已签，并发放当天的奖励
	public void signSucceed(int dayOfCycle, int totalDays) {
		dayImages[dayOfCycle - 1].setImageResource(R.drawable.ic_signed);
		btnSign.setVisibility(View.GONE);
		setTitle("累计" + totalDays + "天");
		// The reward comes from the dayOfCycle passed here, not the one given to the constructor;
		// e.g. 7 gives REWARDS[6] = 50.
		callBack.onReceive(REWARDS[dayOfCycle - 1]);
	}
}
