/*
 * Checks score uploads, the ranking fetch and CD-key redemption against the local GameServer.
 * Scores not yet sent are kept through ScorePreferUtil and read back by keptScores, and the tests
 * treat an empty store as every upload done. Engine calls are read from EngineShadows through
 * engineCall.
 */
package com.velsavio.nativeJNI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.velsavio.engine.EngineShadows;
import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.server.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RankingCdkeyTest extends GameCase {
	private static final String SET = "/ranking/multiitem/set";

	private static String keptScores() {
		return ScorePreferUtil.getScore(RuntimeEnvironment.getApplication());
	}

	@Test
	public void scoresAreSentAndKeptUntilSent() throws Exception {
		Phone.startGame();
		InAppActivity.upScore("HIGHSCORE", "alice", 1200);
		InAppActivity.upScore("HIGHSCORE", "bob", 900);
		Phone.waitFor(() -> GameServer.requests(SET).size() == 2 && keptScores().isEmpty());
		// The two uploads may arrive in either order, so the request is found by its name rather
		// than by position.
		assertEquals("900", GameServer.requests(SET).stream().filter(r -> r.params.get("iname").equals("bob"))
				.findFirst().get().params.get("score"));

		GameServer.stop();
		// With the server down the upload fails and is kept as one comma-joined line, even though
		// the name itself holds a comma.
		InAppActivity.upScore("HIGHSCORE", "carol, jr", 700);
		Thread.sleep(500);
		assertEquals("HIGHSCORE,carol, jr,700", keptScores());

		GameServer.start();
		// A new start sends the kept score again, and the name with its comma arrives intact.
		Phone.startGame();
		Phone.waitFor(() -> GameServer.requests(SET).size() == 3 && keptScores().isEmpty());
		GameServer.Request resent = GameServer.requests(SET).get(2);
		assertEquals("carol, jr", resent.params.get("iname"));
		assertEquals("700", resent.params.get("score"));
	}

	@Test
	public void scoresAddedWhileUploadsFinishAreAllSent() throws Exception {
		Phone.startGame();
		// uploads finish on their own threads while the game thread adds more
		for (int i = 0; i < 400; i++) {
			InAppActivity.upScore("HIGHSCORE", "p" + i, i);
		}
		// All 400 uploads must reach the server and none may stay kept.
		Phone.waitFor(() -> GameServer.requests(SET).size() == 400 && keptScores().isEmpty());
	}

	@Test
	public void rankingReachesTheEngine() throws Exception {
		Phone.startGame();
		InAppActivity.upScore("HIGHSCORE", "bob", 900);
		InAppActivity.upScore("HIGHSCORE", "alice", 1200);
		Phone.waitFor(() -> keptScores().isEmpty());
		InAppActivity.getScores("HIGHSCORE");
		// The server orders entries highest score first, so 1200 comes before 900 even though it
		// was sent second. The result reaches the engine on the GL thread.
		assertTrue(engineCall("showScores(").startsWith("showScores(HIGHSCORE:alice,1200;bob,900) on GLThread"));

		EngineShadows.calls.clear();
		// A ranking with no entries also gives the engine error.
		InAppActivity.getScores("speedrun_virus");
		assertTrue(engineCall("showScores(").startsWith("showScores(error)"));

		// the server refuses the request: the engine still gets its answer
		EngineShadows.calls.clear();
		InAppActivity.getScores("");
		assertTrue(engineCall("showScores(").startsWith("showScores(error)"));

		EngineShadows.calls.clear();
		// Offline, the engine gets error as well and a toast is shown.
		Phone.setNetwork(false);
		InAppActivity.getScores("HIGHSCORE");
		assertTrue(engineCall("showScores(").startsWith("showScores(error)"));
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** The wait dialog; the licence check's dialog may show after it, so it is not always the latest. */
	private static Dialog waitDialog() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().orElse(null);
	}

	@Test
	public void cdkeyGivesDiamondsOnce() throws Exception {
		Phone.startGame();
		InAppActivity.doCMDuihuan("GIFT60");
		Phone.waitFor(() -> waitDialog() != null);
		// The server's value for GIFT60, 60, reaches handleDuihuan on the GL thread.
		assertTrue(engineCall("handleDuihuan(").startsWith("handleDuihuan(60) on GLThread"));
		Phone.waitFor(() -> !waitDialog().isShowing());

		InAppActivity.doCMDuihuan("GIFT60");
		Phone.waitFor(() -> ShadowToast.showedToast("该兑换码已使用"));
		InAppActivity.doCMDuihuan("NOT-A-KEY");
		Phone.waitFor(() -> ShadowToast.showedToast("请输入正确兑换码！"));
		Phone.setNetwork(false);
		InAppActivity.doCMDuihuan("GIFT132");
		Phone.waitFor(() -> ShadowToast.showedToast("请检查网络"));
		// There are three gain requests: both GIFT60 tries and NOT-A-KEY. The offline GIFT132
		// never reaches the server.
		assertEquals(3, GameServer.requests("/cdkey/cdkey/gain").size());
	}
}
