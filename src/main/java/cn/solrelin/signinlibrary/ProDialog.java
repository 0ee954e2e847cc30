/*
 * Shows a titleless waiting dialog from the cancel_dialog layout; when it is cancelable, its
 * cancel button and the back key both end in CancelCallBack.cancel().
 */
package cn.solrelin.signinlibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.velsavio.framework.R;

/**
 * 等待对话框；可取消时，取消后回调cancel()
 */
public class ProDialog extends Dialog {

	public interface CancelCallBack {
		void cancel();
	}

	public ProDialog(Context context, boolean cancelable, final CancelCallBack callBack) {
		super(context);
		// Window features must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cancel_dialog);
		setCancelable(cancelable);
		View btnCancel = findViewById(R.id.id_cancel);
		if (cancelable) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					callBack.cancel();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancel();
				}
			});
		} else {
			// When not cancelable, the button is hidden and callBack is never used, so it may be
			// null.
			btnCancel.setVisibility(View.GONE);
		}
	}
}
