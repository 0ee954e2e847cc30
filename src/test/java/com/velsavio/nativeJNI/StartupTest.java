/*
 * Checks what the game does when it starts: clearing resource files after a version change, the
 * upsell call, the updataVersion purchase, and how the device id is chosen. The id comes from the
 * IMEI, from the ANDROID_ID, or from a fallback.
 */
package com.velsavio.nativeJNI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velsavio.engine.EngineShadows;
import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.plagueinc.PlagueIncActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartupTest extends GameCase {

	@Test
	public void versionChangeClearsAllButTheSaves() throws Exception {
		File res = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Contents/Resources");
		res.mkdirs();
		File old = new File(res, "cache.dat");
		File save = new File(res, "quicksave.k3a");
		File dir = new File(res, "maps");
		dir.mkdir();
		old.createNewFile();
		save.createNewFile();

		// No version is stored yet, so this start counts as a change. Plain files in
		// Contents/Resources are removed, the .k3a save and the maps directory stay, and 1.0.0 is
		// stored.
		cocojava game = (cocojava) Phone.startGame();
		assertFalse(old.exists());
		assertTrue(save.exists());
		assertTrue(dir.exists());
		assertEquals("1.0.0", game.SharedPreferences_getString("APP_VERSION_NUMBER"));

		File made = new File(res, "made_by_1.0.0.dat");
		made.createNewFile();
		// The second start has the same version, so the file made after the first start survives.
		Phone.startGame();
		assertTrue(made.exists());
	}

	@Test
	public void velsavioViewShowsUpsellOnGlThreadOnlyWithBigAd() throws Exception {
		cocojava game = (cocojava) Phone.startGame();
		cocojava.showVelsavioView();
		// Idling the main looper and then sleeping gives any GL-thread call time to appear before
		// asserting there is none.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertNull(find(EngineShadows.calls, "MshowUpSellScreen"));

		// Only with mLastBigAdType set to 1 does showVelsavioView reach MshowUpSellScreen.
		game.mLastBigAdType = 1;
		cocojava.showVelsavioView();
		assertTrue(engineCall("MshowUpSellScreen").startsWith("MshowUpSellScreen() on GLThread"));
	}

	@Test
	public void updataVersionOwnsTheNamedProduct() throws Exception {
		InAppActivity game = (InAppActivity) Phone.startGame();
		assertEquals(0, game.isPurchaseReallyOwned("fullversion"));
		cocojava.mProductId = "fullversion";
		// updataVersion marks the product named in mProductId as owned, and that product is then
		// the only owned item.
		InAppActivity.updataVersion();
		Phone.waitFor(() -> game.isPurchaseReallyOwned("fullversion") == 1);
		assertArrayEquals(new String[]{"fullversion"}, game.getOwnedItems());
	}

	@Test
	public void deviceIdAndManifestValues() throws Exception {
		Phone.startGame();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(Phone.IMEI, PlagueIncActivity.getDeviceID(app));
		assertEquals("pi_wdj_appkey", PlagueIncActivity.getAppKey());
		assertEquals("wdj", cocojava.getChannel());
		assertEquals("1.0.0", PlagueIncActivity.getVersion());

		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		// Without an IMEI, the id is the name-based UUID of the ANDROID_ID's UTF-8 bytes, and it
		// is the same on each call.
		String uuid = UUID.nameUUIDFromBytes(Phone.ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString();
		assertEquals(uuid, PlagueIncActivity.getDeviceID(app));
		assertEquals(uuid, PlagueIncActivity.getDeviceID(app));

		// the ANDROID_ID that many devices share falls back to the pseudo id, the same each time
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The result is not the UUID of this ANDROID_ID value, yet it repeats on each call.
		String pseudo = PlagueIncActivity.getDeviceID(app);
		assertFalse(pseudo.equals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString()));
		assertEquals(pseudo, PlagueIncActivity.getDeviceID(app));

		// no ANDROID_ID either: the game still starts, on the pseudo id
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// The start must not fail with no ANDROID_ID, and the id is then non-empty and stable.
		Phone.startGame();
		String none = PlagueIncActivity.getDeviceID(app);
		assertFalse(none.isEmpty());
		assertEquals(none, PlagueIncActivity.getDeviceID(app));
	}
}
