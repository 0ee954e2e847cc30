/*
 * Reads app identity values: the device id and app key from PlagueIncActivity, the version code
 * from the package manager, and per-carrier channel and key strings from manifest meta-data.
 */
package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velsavio.plagueinc.PlagueIncActivity;

public class CommonFunc {

	public static String getDeviceID(Context context) {
		return PlagueIncActivity.getDeviceID(context);
	}

	public static String getAppKey(Context context) {
		return PlagueIncActivity.getAppKey();
	}

	/**
	 * Returns the manifest versionCode, or 0 if the package lookup fails.
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	//各运营商的渠道号与应用键值配置在manifest的meta-data中，名称后接运营商编号，如EMChannel1003
	public static String getChannelIDByCompany(Context context, int company) {
		return getMetaData(context, "EMChannel" + company);
	}

	/**
	 * Same lookup as the channel; for example, company 1002 reads the meta-data entry
	 * "appKey1002".
	 */
	public static String getAppKeyByCompany(Context context, int company) {
		return getMetaData(context, "appKey" + company);
	}

	/**
	 * Returns null when the package is not found or no entry has that name.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
