/*
 * Keeps the unsent scores as one string in private preferences; each save replaces the whole
 * stored value, and a read with nothing saved returns "".
 */
package com.velsavio.nativeJNI;

import android.content.Context;

/**
 * 本地保存未提交的分数
 */
public class ScorePreferUtil {
	private static final String PREFS_NAME = "SCORE_PREFS";
	private static final String KEY_SCORES = "UNSENT_SCORES";

	public static void saveScore(Context context, String scores) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_SCORES, scores).commit();
	}

	public static String getScore(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_SCORES, "");
	}
}
