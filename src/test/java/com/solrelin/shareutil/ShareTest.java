/*
 * Checks that the picture the game writes at start can be shared to an installed app, and that
 * sharing to an app that is not installed only shows a toast.
 */
package com.solrelin.shareutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velsavio.host.GameCase;
import com.velsavio.host.Phone;
import com.velsavio.nativeJNI.InAppActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends GameCase {
	private static final File SHARE_IMAGE = new File("/sdcard/shareimg.png");

	@Test
	public void sharesTheGamePictureToAnInstalledApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the target package so the share has an app to go to.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		// Deleting the file first makes the wait below see one written by this start, not an old
		// one.
		SHARE_IMAGE.delete();
		Phone.startGame();
		Phone.waitFor(() -> SHARE_IMAGE.length() > 0);
		Bitmap picture = BitmapFactory.decodeFile(SHARE_IMAGE.getPath());
		assertEquals(100, picture.getWidth());

		// The share goes out as an ACTION_SEND to that package, carrying the file's Uri and a text
		// line.
		InAppActivity.shareToWeixin();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mm", share.getPackage());
		assertEquals(Uri.fromFile(SHARE_IMAGE), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("游戏", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingAppStartsNothing() throws Exception {
		Phone.startGame();
		// No package is installed for this target, so only the toast appears and no activity is
		// started.
		InAppActivity.shareToWeibo();
		Phone.waitFor(() -> ShadowToast.showedToast("请安装该应用"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
