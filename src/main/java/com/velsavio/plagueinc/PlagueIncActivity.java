/*
 * Supplies the game-specific settings for an in-app-purchase base activity: the product SKU list,
 * the store URI and the upsell image name, plus feature flags that onCreate sets before the base
 * class runs. On the first launch after a version change, it deletes cached files in the internal
 * Contents/Resources folder but keeps settings, save and speedrun files. It maps the game's
 * achievement and leaderboard keys to game-services IDs, and starts a background thread that
 * writes a 100x100 share image to external storage. Static helpers read manifest meta-data, the
 * version name and a device identifier, and build a feedback URL that opens in WebActivity; they
 * all depend on INSTANCE, which onCreate assigns first. The game-services and cloud-services
 * callbacks do nothing here.
 */
package com.velsavio.plagueinc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.solrelin.plagueinc.wdj.R;
import com.velsavio.cloudservices.CloudServices;
import com.velsavio.gameservices.GameServices;
import com.velsavio.nativeJNI.CocoJNI;
import com.velsavio.nativeJNI.InAppActivity;
import com.velsavio.udid.OpenUDID;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

/**
 * The activity registers itself as both the game-services and the cloud-services listener through
 * GameServices.setup(this, this) in onCreate, yet every callback it implements below is empty or
 * returns a fixed value.
 */
public class PlagueIncActivity extends InAppActivity implements GameServices.GameServicesListener,CloudServices.CloudServicesListener {

	// game config properties
	static final String gameName = "Plague Inc";
	static final String gameID = "";
	static final String gameSecret = "";
	static final String gameKey = "";

	// cloud save slot
	static final int CLOUD_SAVE_SLOT = 0;

	/**
	 * getInAppSkus hands this same array to the base class, not a copy, so any change to an entry
	 * is seen by every caller that holds the array.
	 */
	static final String[] inAppSkus = {"scen_teleportation", "scen_christmas_spirit", "scen_xenophobia",
			"scen_who_cares", "scen_volcanic_ash", "scen_swine_flu", "scen_sovereign_default", "scen_smallpox",
			"scen_shut_down_everything", "plague_pack_0", "scen_pirate_plague", "scen_mirror_earth", "scen_ice_age",
			"scen_golden_age", "scen_global_warming", "scen_created_equal", "scen_black_death", "all_scenarios_free",
			"plague_pack_7", "plague_pack_6", "plague_pack_5", "plague_pack_4", "plague_pack_3", "plague_pack_2",
			"plague_pack_1", "all_scenarios", "ability_mutation", "air_bonus", "allgenes", "arid_bonus", "auto_pop",
			"blue_dna", "bonus_dna", "border_breaker", "devolver", "enable_dormancy", "enable_mimic",
			"escaped_bio_weapon", "fullversion", "fungus", "genetic_mimic", "home_advantage", "humid_bonus",
			"land_bonus", "mutation_bonus", "mutation_limit", "neurax", "orange_dna", "parasite", "prion", "red_dna",
			"resiliance", "rogue_nanobot", "rural_bonus", "sea_bonus", "special", "standard", "static_abilities",
			"static_devolve", "static_symptoms", "static_transmission", "transmission_mutation", "urban_bonus", "virus",
			"necroa", "zday_dead_increase", "less_z_decay", "less_hot_decay", "z_conversion", "cheaper_aa",
			"cheats_discount", "scen_unknown_origin", "scen_nipah_virus", "scen_frozen_virus", "scen_artificial_organs",
			"latent_catalyst", "cortisol_sensitivity", "atp_overdose", "ion_deficit", "ion_surge", "adrenal_surge",
			"leadership", "viral_affinity", "together_strong", "call_of_the_wild", "simian_flu", "plague_pack_8",
			"plague_pack_9"};

	// achievements and leaderboards maps
	protected HashMap<String, String> achievementsMap;
	/**
	 * Both maps are null until onCreate fills them. Achievement keys are numeric strings and
	 * leaderboard keys are names; each value is the matching game-services ID.
	 */
	protected HashMap<String, String> leaderboardsMap;

	@Override
	protected String[] getInAppSkus() {
		return inAppSkus;
	}
	
	/**
	 * The store URI and image name are fixed values that the base class reads through these
	 * overrides.
	 */
	@Override
	protected String getFullAppURI() {
		return "market://details?id=com.velsavio.plagueinc";
	}
	
	@Override
	protected String getFullVersionGameImageId() {
		return "buynow_v2";
	}
	
	/**
	 * Reads the appKey entry from the application's manifest meta-data by way of INSTANCE, so it
	 * can only run after onCreate has assigned INSTANCE. It returns null when the package lookup
	 * throws or when the key is absent.
	 */
	public static String getAppKey() {
		String appKey = null;
		try {
			System.out.println("call AppKey");
			// GET_META_DATA is needed, because without it the metaData bundle is not filled in.
			ApplicationInfo app = INSTANCE.getPackageManager().getApplicationInfo(
					INSTANCE.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			appKey = bundle.getString("appKey");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	/**
	 * Works like getAppKey but reads the EMChannel meta-data entry; it returns null when the
	 * lookup fails or the entry is missing.
	 */
	public static String getChannel() {
		String channel = null;
		try {
			ApplicationInfo app = INSTANCE.getPackageManager().getApplicationInfo(
					INSTANCE.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			channel = bundle.getString("EMChannel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * Returns the manifest versionName, or "1.0" when the package declares none. If any exception
	 * occurs, it returns the empty string, because version starts as "" and only the try body
	 * changes it.
	 */
	public static String getVersion() {
		String version = "";
		try {
			PackageManager manager = INSTANCE.getPackageManager();
			PackageInfo info = manager.getPackageInfo(INSTANCE.getPackageName(), 0);
			version = info.versionName;
			if (version == null)
				version = "1.0";
		} catch(Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return version;
	}

	/**
	 * Uses the telephony device ID when there is one. When it is null, the method builds a
	 * name-based UUID from the UTF-8 bytes of ANDROID_ID, or falls back to getDeviceIDNoo. The
	 * same ANDROID_ID always gives the same UUID string, so the result stays stable from call to
	 * call.
	 */
	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId;
		String deviceId = "";
		deviceId= tm.getDeviceId(); 
		if(deviceId == null){
			androidId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			try{
				// this android_id value is shared by many devices and is not unique; a missing
				// one also takes the pseudo id
				if(androidId != null && !"9774d56d682e549c".equals(androidId)){
					// nameUUIDFromBytes gives a version-3 UUID, so the result is a 36-character
					// hyphenated string and not the raw ANDROID_ID.
					deviceId =UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
				}
				else{
					deviceId = getDeviceIDNoo(context);
				}			
			}catch (UnsupportedEncodingException e) {     
				// utf8 is a charset name that every Java platform must support, so this branch
				// only turns the checked exception into an unchecked one.
				throw new RuntimeException(e); 				
			}		
		}
		// A telephony ID made of fifteen zeros is treated like a missing one. This check also runs
		// on values from the fallback paths, but those are hyphenated UUID strings and cannot
		// match.
		if("000000000000000".equals(deviceId)){

			deviceId = getDeviceIDNoo(context);
		}
		return deviceId;
	}
	
	/**
	 * Builds a UUID whose high 64 bits are the hash of ANDROID_ID and whose low 64 bits combine
	 * the device-ID hash, shifted into the upper 32 bits, with the SIM serial hash. Each value is
	 * concatenated onto "", so a null becomes the text "null" instead of throwing, and the result
	 * is the same for the same three inputs.
	 */
	private static String getDeviceIDNoo(Context context) {
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + TelephonyMgr.getDeviceId();
		String tmSerial = "" + TelephonyMgr.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Example: a device hash of 0x12 and a serial hash of 0x34 give a low half of
		// 0x0000001200000034.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String PseudoID = deviceUuid.toString();
		return PseudoID;
	}

	public static void doMore() {

	}

	public static void doExit() {

	}
	
	/**
	 * Gathers the device ID, the manifest app key and channel, the version name, the screen size,
	 * the model, the OS release, the SIM operator and the telephony device ID. It URL-encodes each
	 * value into a query string and opens that string in WebActivity under the "url" extra.
	 * INSTANCE must be an Activity, because the method casts it to reach the window manager.
	 */
	public static void openFeedback() {
		TelephonyManager TelMgr = (TelephonyManager) INSTANCE.getSystemService(Context.TELEPHONY_SERVICE);
		// The seri parameter is always sent as this fixed text; it is not read from the SIM.
		String tmSerial = "121324242";
		String uuId = getDeviceID(INSTANCE);
		String appKey = getAppKey();
		String versionCode = PlagueIncActivity.getVersion();
		String channel = getChannel();

		DisplayMetrics dm = new DisplayMetrics();
        ((Activity)INSTANCE).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size comes from the default display in pixels, so a 1920 by 1080 screen gives
        // "1920x1080".
        String tmFenbianlv = dm.widthPixels + "x" + dm.heightPixels;
		String strSimOperator = TelMgr.getSimOperator();
		// A null or empty operator code is replaced by a fixed default, so the operator parameter
		// always has a value.
		if (strSimOperator == null || strSimOperator.equals("")) {
			strSimOperator = "46003";
		}
		String imei = TelMgr.getDeviceId();
		// The single-argument URLEncoder.encode uses the platform default charset. The imei
		// parameter is left empty when the telephony ID is null, while the other values are
		// encoded as they are.
		String responseUrl = "http://feedback.example/web/feedback/form?did="
				+ URLEncoder.encode(uuId)
				+ "&appkey="
				+ URLEncoder.encode(appKey)
				+ "&ver="
				+ URLEncoder.encode(versionCode)
				+ "&ch="
				+ URLEncoder.encode(channel)
				+ "&package="
				+ URLEncoder.encode(INSTANCE.getPackageName())
				+ "&seri="
				+ URLEncoder.encode(tmSerial)
				+ "&display="
				+ URLEncoder.encode(tmFenbianlv)
				+ "&mobile="
				+ URLEncoder.encode(Build.MODEL)
				+ "&opsys="
				+ URLEncoder.encode(Build.VERSION.RELEASE)
				+ "&operator="
				+ URLEncoder.encode(strSimOperator)
				+ "&sdkversion=2.0"
				+ "&imei="
				+ (imei == null ? "" : URLEncoder.encode(imei));

		Log.e("deviceid", "PlagueIncActivity :openFeedback=" + getDeviceID(INSTANCE));
		Intent m = new Intent(INSTANCE, WebActivity.class);
		m.putExtra("url", responseUrl);
		m.putExtra("data", "");
		INSTANCE.startActivity(m);
	}

    /**
     * INSTANCE and the base-class flags are assigned before super.onCreate, so they already hold
     * these values while the base class is being created. The version cleanup, the ID maps and the
     * service setup come after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Static helpers such as getAppKey, getChannel and openFeedback read INSTANCE, so it is
		// assigned before anything else.
		INSTANCE = this;
		mHAS_RETINA = true;
		mFacebookAPP_ID = "";  // enter app_id here
		mTEST_INAPPS = false;
		mUSE_FACEBOOK = true;
		mCustomLeaderboard = true;
    	super.onCreate(savedInstanceState);

		//Keep the screen on by adding the flag to the window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Ads are turned off only when getAdsDisabled returns exactly 1; any other value,
		// including 0, turns them on.
		int adsDisabled = getAdsDisabled();
		if (adsDisabled == 1)
		{
			mUSE_ADS = false;
		}
		else
		{
			mUSE_ADS = true;
		}
		
		mBlockNewsButton = true;
		
		// This call goes through the override further down, which drops every request, so the
		// landscape setting here has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} 
		
		// Any mismatch runs the cleanup, including a null saved value, since equals(null) is
		// false.
		String savedVerNr = SharedPreferences_getString("APP_VERSION_NUMBER");
		String verNr = getAppVersionNumber();
		
		Log.e("jordan", "packegname===" + getPackageName());
		if (!verNr.equals(savedVerNr))
		{
			Log.i("PlagueIncActivity", "clearing files");
			// mkdirs makes sure the folder exists before it is listed. Only plain files directly
			// inside it are checked; subfolders and their contents are left alone.
			File contRes = new File(getFilesDir() + "/Contents/Resources");
			contRes.mkdirs();
			File[] files = contRes.listFiles(); 
			for(File f: files)
			{
				if (f.isFile())
				{
					// Files with any of these names survive the cleanup: global settings,
					// achievements, high scores, the quick-save files, the preferences plist and
					// each speedrun record. Names are compared exactly and case-sensitively, so a
					// new save file that is not added here is deleted on the next version change.
					if (f.getName().compareTo("global_settings.ini") != 0 &&
						f.getName().compareTo("achievements.db") != 0 &&
						f.getName().compareTo("hiscore.ini") != 0 &&	
						f.getName().compareTo("quicksave.k3a.rt") != 0 &&	
						f.getName().compareTo("quicksave.k3a") != 0 &&
						f.getName().compareTo("quicksave.k3a.sdrt") != 0 &&
						f.getName().compareTo("NSUserDefaults.plist") != 0 &&
						f.getName().compareTo("speedrun_bacteria.ini") != 0 &&
						f.getName().compareTo("speedrun_virus.ini") != 0 &&
						f.getName().compareTo("speedrun_parasite.ini") != 0 &&
						f.getName().compareTo("speedrun_fungus.ini") != 0 &&
						f.getName().compareTo("speedrun_prion.ini") != 0 &&
						f.getName().compareTo("speedrun_rogue_nanobot.ini") != 0 &&
						f.getName().compareTo("speedrun_escaped_bio_weapon.ini") != 0 &&
						f.getName().compareTo("speedrun_neurax.ini") != 0 &&
						f.getName().compareTo("speedrun_zombie.ini") != 0)
					{
						Log.i("PlagueIncActivity", f.getName());
						f.delete();
					}
				}
			}
			Log.i("PlagueIncActivity", "files cleared");
			// The new version is saved only after the deletions, so the cleanup runs once for each
			// version change.
			SharedPreferences_setString("APP_VERSION_NUMBER", verNr);
		}
        
    	// set up submit popup keyboard on/off
    	mSHOW_KEYBOARD_INPUT = true;
    	
    	// achievements
    	achievementsMap = new HashMap<String, String>();
    	// Keys are the game's own achievement IDs and values are the matching game-services IDs.
    	// Each key must be unique, because a second put with the same key replaces the first
    	// value.
    	achievementsMap.put("1662232", new String("CgkIoKSYmJkOEAIQAg"));
    	achievementsMap.put("1662242", new String("CgkIoKSYmJkOEAIQAw"));
    	achievementsMap.put("1664742", new String("CgkIoKSYmJkOEAIQBA"));
    	achievementsMap.put("1664752", new String("CgkIoKSYmJkOEAIQBQ"));
    	achievementsMap.put("1664762", new String("CgkIoKSYmJkOEAIQBg"));
    	achievementsMap.put("1664772", new String("CgkIoKSYmJkOEAIQBw"));
    	achievementsMap.put("1664782", new String("CgkIoKSYmJkOEAIQCA"));
    	achievementsMap.put("1664792", new String("CgkIoKSYmJkOEAIQCQ"));
    	achievementsMap.put("1664802", new String("CgkIoKSYmJkOEAIQCg"));
    	achievementsMap.put("1664812", new String("CgkIoKSYmJkOEAIQCw"));
    	achievementsMap.put("1664822", new String("CgkIoKSYmJkOEAIQDA"));
    	achievementsMap.put("1664832", new String("CgkIoKSYmJkOEAIQDQ"));
    	achievementsMap.put("1664842", new String("CgkIoKSYmJkOEAIQDg"));
    	achievementsMap.put("1001", new String("CgkIoKSYmJkOEAIQDw"));
    	achievementsMap.put("1002", new String("CgkIoKSYmJkOEAIQEA"));
    	achievementsMap.put("1003", new String("CgkIoKSYmJkOEAIQEQ"));
    	achievementsMap.put("1004", new String("CgkIoKSYmJkOEAIQEg"));
    	achievementsMap.put("1005", new String("CgkIoKSYmJkOEAIQEw"));
    	achievementsMap.put("1006", new String("CgkIoKSYmJkOEAIQFA"));
    	achievementsMap.put("1007", new String("CgkIoKSYmJkOEAIQFQ"));
    	achievementsMap.put("1008", new String("CgkIoKSYmJkOEAIQFg"));
    	achievementsMap.put("1009", new String("CgkIoKSYmJkOEAIQFw"));
    	achievementsMap.put("1010", new String("CgkIoKSYmJkOEAIQGA"));
    	achievementsMap.put("1011", new String("CgkIoKSYmJkOEAIQGQ"));
    	achievementsMap.put("1012", new String("CgkIoKSYmJkOEAIQGg"));
    	achievementsMap.put("1013", new String("CgkIoKSYmJkOEAIQGw"));
    	achievementsMap.put("1014", new String("CgkIoKSYmJkOEAIQHA"));
    	achievementsMap.put("1015", new String("CgkIoKSYmJkOEAIQHQ"));
    	achievementsMap.put("1016", new String("CgkIoKSYmJkOEAIQOA"));
    	achievementsMap.put("1017", new String("CgkIoKSYmJkOEAIQHg"));
    	achievementsMap.put("1018", new String("CgkIoKSYmJkOEAIQIA"));
    	achievementsMap.put("1019", new String("CgkIoKSYmJkOEAIQIQ"));
    	achievementsMap.put("1020", new String("CgkIoKSYmJkOEAIQIg"));
    	achievementsMap.put("1021", new String("CgkIoKSYmJkOEAIQIw"));
    	achievementsMap.put("1022", new String("CgkIoKSYmJkOEAIQJA"));
    	achievementsMap.put("1023", new String("CgkIoKSYmJkOEAIQJQ"));
    	achievementsMap.put("1024", new String("CgkIoKSYmJkOEAIQNw"));
    	achievementsMap.put("1025", new String("CgkIoKSYmJkOEAIQJg"));
    	achievementsMap.put("1026", new String("CgkIoKSYmJkOEAIQJw"));
    	achievementsMap.put("1027", new String("CgkIoKSYmJkOEAIQKA"));
    	achievementsMap.put("1028", new String("CgkIoKSYmJkOEAIQHw"));
    	achievementsMap.put("1029", new String("CgkIoKSYmJkOEAIQKQ"));
    	achievementsMap.put("1030", new String("CgkIoKSYmJkOEAIQKg"));
    	achievementsMap.put("1031", new String("CgkIoKSYmJkOEAIQKw"));
    	achievementsMap.put("1032", new String("CgkIoKSYmJkOEAIQLA"));
    	achievementsMap.put("1033", new String("CgkIoKSYmJkOEAIQLQ"));
    	achievementsMap.put("1034", new String("CgkIoKSYmJkOEAIQLg"));
    	achievementsMap.put("1035", new String("CgkIoKSYmJkOEAIQLw"));
    	achievementsMap.put("1036", new String("CgkIoKSYmJkOEAIQMA"));
    	achievementsMap.put("1037", new String("CgkIoKSYmJkOEAIQMQ"));
    	achievementsMap.put("1038", new String("CgkIoKSYmJkOEAIQMg"));
    	achievementsMap.put("1039", new String("CgkIoKSYmJkOEAIQMw"));
    	achievementsMap.put("1040", new String("CgkIoKSYmJkOEAIQNA"));
    	achievementsMap.put("1041", new String("CgkIoKSYmJkOEAIQNg"));
    	achievementsMap.put("1042", new String("CgkIoKSYmJkOEAIQQg"));
    	achievementsMap.put("1043", new String("CgkIoKSYmJkOEAIQQw"));
    	achievementsMap.put("1044", new String("CgkIoKSYmJkOEAIQRA"));
    	achievementsMap.put("1045", new String("CgkIoKSYmJkOEAIQRQ"));
    	achievementsMap.put("1046", new String("CgkIoKSYmJkOEAIQRg"));
    	achievementsMap.put("1047", new String("CgkIoKSYmJkOEAIQRw"));
    	achievementsMap.put("1048", new String("CgkIoKSYmJkOEAIQSA"));
    	achievementsMap.put("1049", new String("CgkIoKSYmJkOEAIQSQ"));
    	achievementsMap.put("1050", new String("CgkIoKSYmJkOEAIQSg"));
    	achievementsMap.put("1051", new String("CgkIoKSYmJkOEAIQSw"));
    	achievementsMap.put("1052", new String("CgkIoKSYmJkOEAIQTA"));
    	achievementsMap.put("1053", new String("CgkIoKSYmJkOEAIQTQ"));
    	achievementsMap.put("1054", new String("CgkIoKSYmJkOEAIQTg"));
    	achievementsMap.put("1055", new String("CgkIoKSYmJkOEAIQTw"));
    	achievementsMap.put("1056", new String("CgkIoKSYmJkOEAIQUA"));
    	achievementsMap.put("1057", new String("CgkIoKSYmJkOEAIQUQ"));
    	achievementsMap.put("1058", new String("CgkIoKSYmJkOEAIQUg"));
    	achievementsMap.put("1059", new String("CgkIoKSYmJkOEAIQUw"));
    	achievementsMap.put("1060", new String("CgkIoKSYmJkOEAIQVA"));
    	achievementsMap.put("1061", new String("CgkIoKSYmJkOEAIQVQ"));
    	achievementsMap.put("1062", new String("CgkIoKSYmJkOEAIQVg"));
    	achievementsMap.put("1063", new String("CgkIoKSYmJkOEAIQVw"));
    	achievementsMap.put("1064", new String("CgkIoKSYmJkOEAIQWA"));
    	achievementsMap.put("1065", new String("CgkIoKSYmJkOEAIQWQ"));
    	achievementsMap.put("1066", new String("CgkIoKSYmJkOEAIQWg"));
    	achievementsMap.put("1067", new String("CgkIoKSYmJkOEAIQWw"));
    	achievementsMap.put("1068", new String("CgkIoKSYmJkOEAIQXA"));
    	achievementsMap.put("1069", new String("CgkIoKSYmJkOEAIQXQ"));
    	achievementsMap.put("1070", new String("CgkIoKSYmJkOEAIQXg"));
    	achievementsMap.put("1071", new String("CgkIoKSYmJkOEAIQXw"));
    	achievementsMap.put("1072", new String("CgkIoKSYmJkOEAIQYA"));
    	achievementsMap.put("1073", new String("CgkIoKSYmJkOEAIQYQ"));
    	achievementsMap.put("1074", new String("CgkIoKSYmJkOEAIQYg"));
    	achievementsMap.put("1075", new String("CgkIoKSYmJkOEAIQYw"));
    	achievementsMap.put("1076", new String("CgkIoKSYmJkOEAIQZA"));
    	achievementsMap.put("1077", new String("CgkIoKSYmJkOEAIQZQ"));
    	achievementsMap.put("1078", new String("CgkIoKSYmJkOEAIQZg"));
    	achievementsMap.put("1079", new String("CgkIoKSYmJkOEAIQZw"));
    	achievementsMap.put("1080", new String("CgkIoKSYmJkOEAIQaA"));
    	achievementsMap.put("1081", new String("CgkIoKSYmJkOEAIQaQ"));
    	achievementsMap.put("1082", new String("CgkIoKSYmJkOEAIQag"));
    	achievementsMap.put("1083", new String("CgkIoKSYmJkOEAIQaw"));
    	achievementsMap.put("1084", new String("CgkIoKSYmJkOEAIQbA"));
    	achievementsMap.put("1085", new String("CgkIoKSYmJkOEAIQew"));
    	achievementsMap.put("1086", new String("CgkIoKSYmJkOEAIQbg"));
    	achievementsMap.put("1087", new String("CgkIoKSYmJkOEAIQcA"));
    	achievementsMap.put("1088", new String("CgkIoKSYmJkOEAIQhAE"));
    	achievementsMap.put("1089", new String("CgkIoKSYmJkOEAIQhQE"));
    	achievementsMap.put("1090", new String("CgkIoKSYmJkOEAIQhgE"));
    	achievementsMap.put("1091", new String("CgkIoKSYmJkOEAIQhwE"));
    	achievementsMap.put("1092", new String("CgkIoKSYmJkOEAIQiAE"));
    	achievementsMap.put("1093", new String("CgkIoKSYmJkOEAIQiQE"));
    	achievementsMap.put("1094", new String("CgkIoKSYmJkOEAIQigE"));
    	achievementsMap.put("1095", new String("CgkIoKSYmJkOEAIQiwE"));
    	achievementsMap.put("1096", new String("CgkIoKSYmJkOEAIQjAE"));
    	achievementsMap.put("1097", new String("CgkIoKSYmJkOEAIQjQE"));
    	achievementsMap.put("1098", new String("CgkIoKSYmJkOEAIQjgE"));
    	achievementsMap.put("1099", new String("CgkIoKSYmJkOEAIQjwE"));
    	achievementsMap.put("1100", new String("CgkIoKSYmJkOEAIQkAE"));
    	achievementsMap.put("1101", new String("CgkIoKSYmJkOEAIQkQE"));
    	achievementsMap.put("1102", new String("CgkIoKSYmJkOEAIQkgE"));
    	achievementsMap.put("1103", new String("CgkIoKSYmJkOEAIQkwE"));
    	achievementsMap.put("1104", new String("CgkIoKSYmJkOEAIQlAE"));
    	achievementsMap.put("1105", new String("CgkIoKSYmJkOEAIQlQE"));
    	achievementsMap.put("1106", new String("CgkIoKSYmJkOEAIQlgE"));
    	achievementsMap.put("1107", new String("CgkIoKSYmJkOEAIQlwE"));
    	achievementsMap.put("1108", new String("CgkIoKSYmJkOEAIQmAE"));
    	achievementsMap.put("1109", new String("CgkIoKSYmJkOEAIQmQE"));
    	achievementsMap.put("1110", new String("CgkIoKSYmJkOEAIQmgE"));
    	achievementsMap.put("1111", new String("CgkIoKSYmJkOEAIQmwE"));
    	achievementsMap.put("1112", new String("CgkIoKSYmJkOEAIQnAE"));
    	
    	// leaderboards
    	leaderboardsMap = new HashMap<String, String>();	
    	// HIGHSCORE plus one key for each speedrun type. The speedrun names match the
    	// speedrun_*.ini files kept during the cleanup, without the extension.
    	leaderboardsMap.put("HIGHSCORE", new String("CgkIoKSYmJkOEAIQNQ"));
    	
    	leaderboardsMap.put("speedrun_bacteria", new String("CgkIoKSYmJkOEAIQOQ"));
    	leaderboardsMap.put("speedrun_virus", new String("CgkIoKSYmJkOEAIQOg"));
    	leaderboardsMap.put("speedrun_parasite", new String("CgkIoKSYmJkOEAIQOw"));
    	leaderboardsMap.put("speedrun_fungus", new String("CgkIoKSYmJkOEAIQPA"));
    	leaderboardsMap.put("speedrun_prion", new String("CgkIoKSYmJkOEAIQPQ"));
    	leaderboardsMap.put("speedrun_rogue_nanobot", new String("CgkIoKSYmJkOEAIQPg"));
    	leaderboardsMap.put("speedrun_escaped_bio_weapon", new String("CgkIoKSYmJkOEAIQPw"));
    	leaderboardsMap.put("speedrun_neurax", new String("CgkIoKSYmJkOEAIQQA"));
    	leaderboardsMap.put("speedrun_zombie", new String("CgkIoKSYmJkOEAIQQQ"));
    	
    	// init game services
    	GameServices.setup(this, this);

    	// init UDID
    	OpenUDID.initialize(this);
    	
    	//复制图片到sdcard
    	new Thread() {
    	    // Runs on a separate thread, so decoding, scaling and compressing the bitmap do not
    	    // hold up onCreate.
    	    public void run() {
    	    	copyResTosdcard();
    	    }
    	}.start();	

		// The device ID is computed again here, not read from an earlier call.
		Log.e("deviceid", "PlagueIncActivity="+getDeviceID(INSTANCE));
    }
    /**
     * Writes the default1 drawable, scaled to 100x100, as a PNG at a fixed external-storage path.
     * It returns at once if a regular file already exists there, so the image is written only
     * once.
     */
    public void copyResTosdcard(){
    	File file = new File("/sdcard/shareimg.png");
    	
    	//文件存在并可用
    	if (file.exists() && file.isFile()){
    		return;
    	}
    		
    	
    	Bitmap b =BitmapFactory.decodeResource(INSTANCE.getResources(), R.drawable.default1);
    	Bitmap thumbBmp = Bitmap.createScaledBitmap(b, 100, 100, true);
		b.recycle();    	
    	FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream("/sdcard/shareimg.png");
			if (outStream != null) {
				
				// PNG is lossless, so compress ignores the quality value 90.
				thumbBmp.compress(Bitmap.CompressFormat.PNG, 90, outStream);
				outStream.flush();
				outStream.close();
			}            		
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				outStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}      

    } 
	/**
	 * Every orientation request is dropped, including the one made in onCreate, so the window
	 * keeps whatever orientation it was given elsewhere.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) 
	{		
		// orientation requests are ignored
	}

    @Override
	protected void showVelsavioViewInternal()
	{
		// The upsell screen opens only when mLastBigAdType is non-zero; when it is zero, nothing
		// is shown.
		if (mLastBigAdType != 0)
		{
			showUpSellDialogInternal();
		}
	}
	
	
	@Override
	protected void showUpSellDialogInternal()
	{
		// The native call is posted through mGLView.queueEvent rather than made directly, so it
		// runs on the thread that processes that view's queued events and not on the caller's
		// thread.
		mGLView.queueEvent(new Runnable()
		{
		   public void run()
		   {
			   CocoJNI.MshowUpSellScreen();
		   }   
		});		
	}
    
    @Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

    /**
     * Assigned at the start of onCreate and never cleared. Every static helper above dereferences
     * it, so calling any of them before onCreate throws a NullPointerException.
     */
    static Context INSTANCE;
	
	// -------------------------------------------------------------------------------------------
	// GAME SERVICES
	// -------------------------------------------------------------------------------------------

	@Override
	public int gameServices_isSignedIn() { return 0; }

	/**
	 * This callback, like the others in this section, does nothing; gameServices_isSignedIn above
	 * always reports 0, and the player name is always null.
	 */
	@Override
	public void gameServices_login() {    }

	@Override
	public void gameServices_logout() {  }

	@Override
	public void gameServices_updateScore(String leaderboardId, long scoreValue, Object userData) {  }

	@Override
	public void gameServices_showLeaderboard(String leaderboardId) {  }

	@Override
	public void gameServices_showLeaderboards() {  }

	@Override
	public void gameServices_updateAchievement(String achievementId, float progressValue, Object userData) {  }

	@Override
	public void gameServices_showAchievements() {  }

	@Override
	public String gameServices_getCurrentPlayerName() {  return null; }

	@Override
	public void gameServices_loadLeaderboardScores(int responseCallback, int obj, String leaderboardId, int span, int leaderboardCollection, int maxResults) {  }

	@Override
	public void gameServices_loadAchievements(int responseCallback, int obj) {   }

	// -------------------------------------------------------------------------------------------
	// CLOUD SERVICES
	// -------------------------------------------------------------------------------------------

	@Override
	public void cloudServices_load(int responseCallback, int obj) {    }

	/**
	 * The cloud callbacks receive responseCallback and obj handles but never pass a result back,
	 * for load, update or resolve alike.
	 */
	@Override
	public void cloudServices_update(int responseCallback, int obj, String data) {   }

	@Override
	public void cloudServices_resolve(int responseCallback, int obj, String resolvedVersion, String data, int updateGame) {   }
	
	
	/**
	 * Holds the same value as ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, which onCreate
	 * uses directly instead of this field.
	 */
	static final int	SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	
	@Override
	protected void createCustomNotification(int nid, String title, String text, int seconds)
	{
		Log.i("PlagueIncActivity", "create notification");
		// Passes this activity as the context, with the notification id, title, text and delay in
		// seconds unchanged.
		BootReceiver.setupAlarm(this, nid, title, text, seconds);
	}
	@Override
	protected void cancelCustomNotification(int nid)
	{
		Log.i("PlagueIncActivity", "cancel notification");
		// Removes the alarm by the same nid that was given to createCustomNotification, so the ids
		// must match for the cancel to take effect.
		BootReceiver.removeAlarm(this, nid);
	}
}
