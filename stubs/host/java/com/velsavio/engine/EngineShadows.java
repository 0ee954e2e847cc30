// Stand-in for the game's native engine library, which is not rebuilt: Robolectric shadows that
// answer every method the Java side declares native. Each records its call, its arguments and the
// thread it ran on, and logs it under the tag Engine. Listed in robolectric.properties.
package com.velsavio.engine;

import android.util.Log;

import com.velsavio.gameservices.GameServices;
import com.velsavio.nativeJNI.CocoJNI;
import com.velsavio.nativeJNI.InAppActivity;
import com.velsavio.nativeJNI.cocojava;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class EngineShadows {
	/** Each call as "name(arguments) on thread-name". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		String call = name + "(" + String.join(",", Arrays.stream(args).map(String::valueOf).toArray(String[]::new))
				+ ") on " + Thread.currentThread().getName();
		calls.add(call);
		Log.i("Engine", call);
	}

	@Implements(cocojava.class)
	public static class ShadowCocojava extends ShadowActivity {
		@Implementation
		protected static void handleDuihuan(String num) {
			record("handleDuihuan", num);
		}
	}

	@Implements(InAppActivity.class)
	public static class ShadowInAppActivity extends ShadowCocojava {
		@Implementation
		protected static void handlePay(String payid) {
			record("handlePay", payid);
		}

		@Implementation
		protected static void showScores(String scores) {
			record("showScores", scores);
		}
	}

	@Implements(CocoJNI.class)
	public static class ShadowCocoJNI {
		@Implementation
		protected static void MshowUpSellScreen() {
			record("MshowUpSellScreen");
		}
	}

	@Implements(GameServices.class)
	public static class ShadowGameServices {
		@Implementation
		protected static void MonGameServicesLoginComplete() {
			record("MonGameServicesLoginComplete");
		}

		@Implementation
		protected static void MonGameServicesLeaderboardScoredLoaded(String[] leaderboardIDs, int loadScoresCallback, int obj, int score) {
			record("MonGameServicesLeaderboardScoredLoaded", Arrays.toString(leaderboardIDs), loadScoresCallback, obj, score);
		}

		@Implementation
		protected static void MonGameServicesAchievementsLoaded(String[] achievements, int loadAchievementsCallback, int obj, int type) {
			record("MonGameServicesAchievementsLoaded", Arrays.toString(achievements), loadAchievementsCallback, obj, type);
		}
	}
}
