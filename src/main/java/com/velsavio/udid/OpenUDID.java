package com.velsavio.udid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this install, made on the first start and kept in preferences afterwards
 */
public class OpenUDID {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static String sOpenUDID;

	public static void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A null result means the id was never saved; only then is a random UUID made and
		// committed, so later starts reuse it.
		sOpenUDID = prefs.getString(PREF_KEY, null);
		if (sOpenUDID == null) {
			sOpenUDID = UUID.randomUUID().toString();
			prefs.edit().putString(PREF_KEY, sOpenUDID).commit();
		}
	}
}
