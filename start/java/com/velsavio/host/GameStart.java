package com.velsavio.host;

import com.velsavio.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a phone would, under Robolectric, with the server stand-in up, and prints
 * the app's log. Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		// Prints the app's log to the console as it runs.
		ShadowLog.stream = System.out;
		GameServer.start();
		try {
			Phone.setUp("46000");
			Phone.startGame();
			// the licence check and the share image run on their own threads
			Phone.waitFor(() -> !GameServer.requests("/vercheck/version/check").isEmpty());
			Thread.sleep(1000);
			// Runs whatever those threads posted to the main looper before the server stops.
			Phone.waitFor(() -> true);
		} finally {
			// Stops in finally so the port is freed even when startup throws.
			GameServer.stop();
		}
	}
}
