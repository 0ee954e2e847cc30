package cn.solrelin.android.pay.common;

/**
 * Every carrier path reports through this with the same three codes, so implementations need no
 * carrier check.
 */
public interface OnPayFinishListener {
	/**
	 * 支付结束回调
	 * @param code 1 成功  0 失败  2 取消
	 */
	void onPayFinish(int code);
}
