// Stand-in for the game analytics agent (its SDK is not served by any registry).
// It sends nothing: it logs each call with its values under the tag UMGameAgent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	private static void log(String call) {
		Log.i(TAG, call);
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode(" + debug + ")");
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void startLevel(String level) {
		log("startLevel(" + level + ")");
	}

	public static void failLevel(String level) {
		log("failLevel(" + level + ")");
	}

	public static void finishLevel(String level) {
		log("finishLevel(" + level + ")");
	}

	public static void buy(String item, int number, int price) {
		log("buy(" + item + ", " + number + ", " + price + ")");
	}

	public static void pay(int money, int coin, int source) {
		log("pay(" + money + ", " + coin + ", " + source + ")");
	}

	public static void use(String item, int number, int price) {
		log("use(" + item + ", " + number + ", " + price + ")");
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent(" + eventId + ")");
	}
}
