/*
 * Loads the native game library. onCreate stores this activity in a static field and installs a
 * GLSurfaceView driven by the engine renderer. The static methods the engine calls rely on those
 * fields and pass their work to the UI thread and into overridable hooks that do nothing here.
 * Settings and owned products are kept in two private preference files.
 */
package com.velsavio.nativeJNI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.velsavio.framework.VelsavioAndroidActivity;
import com.velsavio.plagueinc.PlagueIncActivity;

/**
 * Bridge between the native engine and Java: holds the engine's GL view, the game's settings
 * and the static entries the engine calls.
 */
public class cocojava extends VelsavioAndroidActivity {

	static {
		// Runs when the class loads, before any native method of this class, such as
		// handleDuihuan, can be called.
		System.loadLibrary("game");
	}

	private static final String PREFS_NAME = "VELSAVIO_PREFS";
	/**
	 * Holds one int per product id, set to 1 by inAppResponce.
	 */
	private static final String OWNED_PREFS_NAME = "INAPP_PURCHASED_OWNEDv3";

	/**
	 * Set only in onCreate; every static entry below casts it to Activity and cocojava, so none of
	 * them may run before the activity is created.
	 */
	public static Context mContext;
	public static GLSurfaceView mGLView;
	// product the engine last asked about
	public static String mProductId;

	// game configuration, set by the game's activity
	protected boolean mHAS_RETINA;
	protected String mFacebookAPP_ID;
	protected boolean mTEST_INAPPS;
	protected boolean mUSE_FACEBOOK;
	protected boolean mCustomLeaderboard;
	protected boolean mUSE_ADS;
	protected boolean mBlockNewsButton;
	protected boolean mSHOW_KEYBOARD_INPUT;
	protected int mLastBigAdType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(new EngineRenderer());
		setContentView(mGLView);
	}

	public static void runOnGlThread(Runnable r) {
		// Queues the task on the renderer's thread; mGLView is null until onCreate runs.
		mGLView.queueEvent(r);
	}

	public static String getChannel() {
		return PlagueIncActivity.getChannel();
	}

	public String getAppVersionNumber() {
		return PlagueIncActivity.getVersion();
	}

	public int getAdsDisabled() {
		// Returns 0 when the flag was never stored.
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("ADS_DISABLED", 0);
	}

	// null when the key was never set
	public String SharedPreferences_getString(String key) {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public void SharedPreferences_setString(String key, String value) {
		// commit writes synchronously before returning.
		getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// result 1: the product is bought and kept as owned
	public void inAppResponce(int result, String productId) {
		// Any other result leaves the stored state unchanged; the product id itself is the key,
		// with value 1.
		if (result == 1) {
			SharedPreferences settings = getSharedPreferences(OWNED_PREFS_NAME, Context.MODE_PRIVATE);
			settings.edit().putInt(productId, 1).commit();
		}
	}

	/**
	 * Hooks the game's activity overrides
	 */
	protected String[] getInAppSkus() {
		return new String[0];
	}

	protected String getFullAppURI() {
		return "";
	}

	protected String getFullVersionGameImageId() {
		return "";
	}

	protected void showVelsavioViewInternal() {
	}

	protected void showUpSellDialogInternal() {
	}

	protected void createCustomNotification(int nid, String title, String text, int seconds) {
	}

	protected void cancelCustomNotification(int nid) {
	}

	/**
	 * Entries the engine calls; each runs its hook on the UI thread
	 */
	public static void showVelsavioView() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((cocojava) mContext).showVelsavioViewInternal();
			}
		});
	}

	public static void showUpSellDialog() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((cocojava) mContext).showUpSellDialogInternal();
			}
		});
	}

	/**
	 * The arguments are final so the posted Runnable can capture them for the later call on the UI
	 * thread.
	 */
	public static void createNotification(final int nid, final String title, final String text, final int seconds) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((cocojava) mContext).createCustomNotification(nid, title, text, seconds);
			}
		});
	}

	public static void cancelNotification(final int nid) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				((cocojava) mContext).cancelCustomNotification(nid);
			}
		});
	}

	public native static void handleDuihuan(String num);
}
