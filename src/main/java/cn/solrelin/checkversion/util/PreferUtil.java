/*
 * Reads and writes int and string values in the private "checkversion" preferences file; each save
 * commits synchronously and ignores the returned success flag.
 */
package cn.solrelin.checkversion.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferUtil {
	private static final String PREFS_NAME = "checkversion";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Missing keys read as 0.
	 */
	public static int getIntValue(Context context, String key) {
		return getPrefs(context).getInt(key, 0);
	}

	public static void saveIntValue(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * Missing keys read as an empty string, not null.
	 */
	public static String getStrValue(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void saveStrValue(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
}
