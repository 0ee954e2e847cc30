package com.solrelin.shareutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares the game's picture and name to WeChat or Weibo
 */
public class ShareLayout {
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	// the game's activity copies its share picture here at start
	private static final String SHARE_IMAGE = "/sdcard/shareimg.png";

	private static String sGameName;

	/**
	 * Must run before any share, or the text extra is null.
	 */
	public static void init(Context context) {
		sGameName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean shareToWeixin(Context context) {
		return share(context, WEIXIN_PACKAGE);
	}

	public static boolean shareToWeibo(Context context) {
		return share(context, WEIBO_PACKAGE);
	}

	// false when that app is not installed or cannot take the share
	private static boolean share(Context context, String packageName) {
		// Checked first so that a missing app returns false before any intent is built.
		if (!Commons.isHasPackage(context, packageName)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(packageName);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_TEXT, sGameName);
		File image = Commons.checkFile(SHARE_IMAGE);
		// Without the picture, the share still goes out with only the game name.
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		}
		// The context may not be an Activity, and starting from a non-Activity context requires a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Commons.startActivity(context, intent);
	}
}
