/*
 * Exercises the licence check at start. The server refuses this build, the refusal dialog appears
 * and analytics is not initialised. The refusal also survives an offline restart without a new
 * request. It further checks the request's parameters and signed headers, and that a first start
 * without network passes.
 */
package cn.solrelin.blackname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.solrelin.checkversion.util.utils;

import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.server.GameServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BlackNameTest extends GameCase {

	private static AlertDialog licenceDialog() throws InterruptedException {
		Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertRefused(AlertDialog dialog) {
		assertEquals("未授权的版本", shadowOf(dialog).getTitle().toString());
		assertEquals("此版本未经授权，请下载正版游戏。", shadowOf(dialog).getMessage().toString());
		assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// A refused start must stop before the analytics init is logged.
		assertFalse(logged("UMGameAgent", "init"));
	}

	@Test
	public void serverRefusesThenOfflineStartShowsKeptNotice() throws Exception {
		Phone.startGame();
		assertRefused(licenceDialog());
		List<GameServer.Request> checks = GameServer.requests("/vercheck/version/check");
		assertEquals(1, checks.size());
		GameServer.Request check = checks.get(0);
		assertEquals(Phone.IMEI, check.params.get("did"));
		assertEquals("pi_wdj_appkey", check.params.get("appkey"));
		assertEquals("1", check.params.get("ver"));
		assertEquals("wdj", check.params.get("ch"));
		assertEquals("com.solrelin.plagueinc.wdj", check.params.get("pkgname"));
		assertEquals("1.0.0", check.params.get("sdkver"));
		for (String name : new String[]{"lang", "mac"}) {
			assertTrue(name, check.params.containsKey(name));
		}
		// The headers follow the scheme ConnecThread uses: the certificate's MD5, and the MD5 of
		// "1.0" + that value + seed + "SNSH".
		String cert = utils.getMD5(Phone.CERTIFICATE);
		assertEquals(cert, check.headers.get("X-em-apk-certifiction"));
		assertEquals(utils.getMD5("1.0" + cert + check.headers.get("X-em-seed") + "SNSH"),
				check.headers.get("X-em-signature"));

		// Clears the first dialog so that licenceDialog waits for the one from the second start.
		ShadowDialog.reset();
		Phone.setNetwork(false);
		Phone.startGame();
		assertRefused(licenceDialog());
		// Still one request: the offline start is refused from a result kept by the first run,
		// without calling the server.
		assertEquals(1, GameServer.requests("/vercheck/version/check").size());
	}

	@Test
	public void firstOfflineStartPasses() throws Exception {
		// With no stored refusal and no network, the start is let through.
		Phone.setNetwork(false);
		Phone.startGame();
		Phone.waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(logged("UMGameAgent", "init"));
	}
}
