/*
 * Asks a remote server whether this app build is flagged, and if so shows a blocking dialog that
 * either opens a link or ends the process. The constructor reads appKey, EMChannel and debug from
 * the manifest meta-data. When a network is connected, Check builds a query on a background thread
 * and loadData fetches it with signed headers. loadData caches the status, title, description and
 * link in preferences, and on status 1103 posts to mHandler to show the dialog. Without a network,
 * a cached 1103 shows the dialog at once. The listener gets 1 when the dialog is shown and 0
 * otherwise.
 */
package cn.solrelin.blackname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.solrelin.checkversion.item.UpdateItem;
import cn.solrelin.checkversion.util.PreferUtil;
import cn.solrelin.checkversion.util.VerLog;
import cn.solrelin.checkversion.util.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class BlackName {
	private onCheckLisener lisener;
	
	/**
	 * context must be an Activity, since popKuangInfo and the dialog buttons cast it to one.
	 */
	public BlackName(Context context, onCheckLisener listener){
		mContext = context;
		lisener = listener;
		//读取应用配置
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;

			// Requires a meta-data bundle: metaData is null when the manifest declares none, and
			// the catch covers only NameNotFoundException.
			sKey = metaData.getString("appKey");
			sChannel = metaData.getString("EMChannel");
			// getBoolean returns false when debug is absent, which selects the production URL.
			bDebug = metaData.getBoolean("debug");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (sChannel == null){
			sChannel = "a00000";
		}
		
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();	//用于获取密度，适应各种分辨率
		fDensity =  dm.density; 

	}
	
	//检查是否被列入黑名单
	public void Check(){
		// Captured on the calling thread and reused by popKuangInfo to pick Chinese or English
		// button labels.
		sLanguage = Locale.getDefault().getLanguage();
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		// Only a connected active network starts the remote check; otherwise the cached status
		// decides.
		if (info != null && info.isConnected()) {
			Thread versionThread = new Thread() {
				@Override
				public void run() {
					String sPhoneID = utils.getDeviceID(mContext);
					// Stays 0 if the package lookup fails, and is then sent as ver=0.
					int iCurVersion = 0;
					try {
						iCurVersion = mContext.getPackageManager()
								.getPackageInfo(mContext.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					WifiManager wm = (WifiManager) mContext
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wm.getConnectionInfo();
					String mac = wifiInfo.getMacAddress();

					String sURL;
					if (bDebug){
						// The eight %s placeholders take, in order: device id, app key, version
						// code, channel, language, package name, MAC and SDK_VERSION. %s formats
						// the int version code as its decimal text, so 12 gives ver=12. No value
						// is URL-encoded.
						sURL = String.format(URL_BLACK_TITLE_DEBUG + URL_BLACK_CONTENT,
								sPhoneID, sKey, iCurVersion, sChannel, sLanguage, mContext.getPackageName(),
								mac, SDK_VERSION);
					}
					else{
						sURL = String.format(URL_BLACK_TITLE + URL_BLACK_CONTENT,
								sPhoneID, sKey, iCurVersion, sChannel, sLanguage, mContext.getPackageName(),
								mac, SDK_VERSION);
					}
					// Runs on this worker thread, so the network call stays off the caller's
					// thread.
					loadData(sURL);
				}
			};
			versionThread.start();
		} else {
			// 1103 is the flagged status that loadData stored on the last successful check.
			if (PreferUtil.getIntValue(mContext, "BLACK_ITATUS") == 1103){	//上次版本还有网络非法提示,直接显示
				updateItem = new UpdateItem();
				updateItem.setStatus(PreferUtil.getIntValue(mContext, "BLACK_ITATUS"));
				updateItem.setTitle(PreferUtil.getStrValue(mContext, "BLACK_STITLE"));
				updateItem.setDescription(PreferUtil.getStrValue(mContext, "BLACK_SMESSAGE"));
				updateItem.setLink(PreferUtil.getStrValue(mContext, "BLACK_SURL"));
				
				popKuangInfo();
			}
			else {
				lisener.onChecked(0);	//表示可以继续
			}
			VerLog.v("connect error!!");
		}
	}

	/**
	 * Runs on Check's worker thread, so onChecked(0) arrives on that thread, while onChecked(1)
	 * comes from mHandler's thread via popKuangInfo.
	 */
	private void loadData(String sURL) {
		VerLog.v(bDebug, "surl= " + sURL);
		if (sURL == null
				|| sURL.equals("")) {
			lisener.onChecked(0);
			return;
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(sURL);
			
			//生成签名
			Calendar c = Calendar.getInstance();     
		    long ltime = c.getTimeInMillis();
		    String sSecret = utils.getAPPSecretString(mContext);
			String szhengshu = String.format("%s", sSecret);
			String sVersion = String.format("%s", "1.0");
			String sMethod = String.format("%s", "SNSH");
			String seed = String.format("" + ltime); 
			// The signature input is "1.0" + secret + millisecond time + "SNSH", hashed by
			// utils.getMD5. For time 1000 this gives "1.0" + secret + "1000SNSH". The X-Em-Seed
			// header carries the same time string.
			String qianming = String.format("1.0%s%s%s",  sSecret, "" + ltime, "SNSH");
			String sSignature = String.format("%s", utils.getMD5(qianming));
			
			httpGet.addHeader("X-Em-Apk-Certifiction", szhengshu);
			httpGet.addHeader("X-Em-Api-Version", sVersion);
			httpGet.addHeader("X-Em-Sign-Method", sMethod);
			httpGet.addHeader("X-Em-Seed", seed);
			httpGet.addHeader("X-Em-Signature", sSignature);
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 ends the check as not flagged.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStreamReader inreader = new InputStreamReader(
						httpEntity.getContent(), "UTF-8");
				BufferedReader br = new BufferedReader(inreader);
				StringBuffer buffer = new StringBuffer();
				String temp;

				while ((temp = br.readLine()) != null) {
					buffer.append(temp);
				}
				JSONObject ct = new JSONObject(buffer.toString());
				
				VerLog.v("json = " + ct.toString());
				if (null == ct) {
					lisener.onChecked(0);
					return;
				}
				updateItem = new UpdateItem();
				// getInt throws JSONException when "error" is missing, and the outer catch turns
				// that into onChecked(0).
				updateItem.setStatus(ct.getInt("error")); // 1103：侵权
				// Only status 1103 reads title, description and link from "data"; for other
				// statuses they stay as a new UpdateItem leaves them.
				if (updateItem.getStatus() == 1103){
					JSONObject data = ct.getJSONObject("data");
					updateItem.setTitle(data.getString("authTitle"));
					updateItem.setDescription(data.getString("authDesc"));
					updateItem.setLink(data.getString("authApkUrl"));
				}
				
				// The status is cached on every successful response, so a later non-1103 answer
				// clears the offline block in Check.
				PreferUtil.saveIntValue(mContext, "BLACK_ITATUS", updateItem.getStatus());
				PreferUtil.saveStrValue(mContext, "BLACK_STITLE", updateItem.getTitle());
				PreferUtil.saveStrValue(mContext, "BLACK_SMESSAGE", updateItem.getDescription());
				PreferUtil.saveStrValue(mContext, "BLACK_SURL", updateItem.getLink());
				
				if (updateItem.getStatus() == 1103) { // 侵权，弹出提示
					// Posted to mHandler so the dialog is built on the handler's thread rather
					// than this worker thread.
					mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
				} else {
					lisener.onChecked(0);
				}

			} else {
				lisener.onChecked(0);
			}
			// Skipped when an exception jumps to the catch.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			lisener.onChecked(0);
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Handler() binds to the looper of the thread that constructs BlackName, so the instance must
	 * be created on a thread with a looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VerLog.v("msg.what======" + msg.what);
			switch (msg.what) {
			case MSG_SHOW_DIALOG:
				popKuangInfo();
				break;
			case MSG_DISMISS_DIALOG:
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * If the activity is finishing, no dialog is shown and onChecked is not called.
	 */
	private void popKuangInfo(){
		if (!((Activity)mContext).isFinishing()){
			// onChecked(1) fires before the dialog is built.
			lisener.onChecked(1);
			VerLog.v("有侵权");
			String sPositiveText, sNegativeText;
			// Only the language code "zh" gets Chinese labels; every other language gets English.
			if (sLanguage.equals("zh")){
				
				// An empty link means nothing to download, so the positive button only confirms. A
				// null link does not equal "", so it gets the download label.
				if ("".equals(updateItem.getLink())) {
					sPositiveText = "确定";
				}
				else {
					sPositiveText = "下载";
				}
				sNegativeText = "退出";
			}
			else {
				if ("".equals(updateItem.getLink())) {
					sPositiveText = "OK";
				}
				else {
					sPositiveText = "Download";
				}
				sNegativeText = "Exit";
			}
			
			AlertDialog.Builder updateDialog = new AlertDialog.Builder(mContext);
			updateDialog.setTitle(updateItem.getTitle()).setMessage(
					updateItem.getDescription());
			updateDialog.setPositiveButton(sPositiveText, mWarnClick);
			updateDialog.setNegativeButton(sNegativeText, mWarnClick);

			// Not cancelable, so back or outside taps cannot dismiss it and the user must pick a
			// button.
			updateDialog.setCancelable(false).show();
		}
	}

	private DialogInterface.OnClickListener mWarnClick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				VerLog.v(bDebug, "click link=" + updateItem.getLink());
				
				// With no link, the positive button ends the app the same way as the negative one.
				// With a link, it opens the link through ACTION_VIEW and finishes the current
				// activity without ending the process.
				if ("".equals(updateItem.getLink())) {//不需要下载
					((Activity)mContext).finish();
					System.exit(1);
	    			
	                android.os.Process.killProcess(android.os.Process.myPid());
				}
				else {
					Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
					marketLaunch.setData(Uri.parse(updateItem.getLink()));
					mContext.startActivity(marketLaunch);
					
					//直接退出
					((Activity)mContext).finish();
				}
				

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.cancel();
				

				((Activity)mContext).finish();
				// System.exit normally does not return; killProcess below runs only if it does.
				System.exit(1);
    			
                android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

	};
	
	private Context mContext;
	private UpdateItem updateItem;
	private String sLanguage;
	private String sKey, sChannel;			//应用键值
	private float fDensity;					//屏幕密度
	private boolean bDebug;

	private static final String URL_BLACK_TITLE = "http://check.example/vercheck/version/check?";
	private static final String URL_BLACK_TITLE_DEBUG = "http://check-test.example/vercheck/version/check?";
	private static final String 
	URL_BLACK_CONTENT = "did=%s&appkey=%s&ver=%s&ch=%s&lang=%s&pkgname=%s&mac=%s" +
			"&sdkver=%s";
	/**
	 * Message codes for mHandler; only MSG_SHOW_DIALOG is ever sent, and MSG_DISMISS_DIALOG is
	 * handled as a no-op.
	 */
	private static final int MSG_SHOW_DIALOG = 1000;
	private static final int MSG_DISMISS_DIALOG = 1001;
	
	public static final String SDK_VERSION = "1.0.0";
	
	public interface onCheckLisener {
		/**
		 * 检测完后回调
		 * @param result 1 表示侵权  0表示正常
		 */
		void onChecked(int result);
	}
}
