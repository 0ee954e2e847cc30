/*
 * Bridges a native game engine to Android-side services: in-app purchases, analytics, sharing,
 * leaderboard scores and redemption codes. Static entry points such as doCMPay, getScores and
 * doCMDuihuan either post a message to the shared mHandler or start a background thread. Results
 * come back through mHandler, which shows toasts or queues the native calls handlePay, showScores
 * and handleDuihuan onto mGLView. The product tables are parallel arrays indexed by a pay id's
 * position in sPayIDS. Scores are kept in scoreList and mirrored to preferences as one ';'-joined
 * string, so unsent entries survive a restart and are resent in onCreate.
 */
package com.velsavio.nativeJNI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.solrelin.android.pay.common.EMPayManager;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.blackname.BlackName;
import cn.solrelin.checkversion.util.utils;

import com.solrelin.shareutil.ShareLayout;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppActivity extends cocojava{
	
	static final String TAG = "InAppActivity";
	/**
	 * Holds the most recent dialog opened by setWaitScreen(true), so that setWaitScreen(false) can
	 * dismiss it.
	 */
	private ProgressDialog            mProgressDialog; 
	/**
	 * Set to false in onCreate and not read anywhere else in this class.
	 */
	private boolean mHelperReady;
	/**
	 * Set to false in onCreate and read only through isInventorySynced.
	 */
	private boolean mInventorySynced;
	
	/**
	 * Entry i of this array and of each following product table describes the product whose id is
	 * sPayIDS[i]. Both lookup loops hard-code 7, so every table must keep exactly seven entries in
	 * the same order.
	 */
	private static int[] sEasyProID = new int[]{
		260001,260002,260003,260004,260005,260006,260007
	};
	private static String[] sPayIDS = new String[]{
		"IAP_REFLASH_BAG",
		"IAP_DIAMOND_60",
		"IAP_DIAMOND_132",
		"IAP_DIAMOND_320",
		"IAP_DIAMOND_25",
		"IAP_DIAMOND_225",
		"IAP_REFLASH_WY"
	};
	private static String[] sPayNAME = new String[]{
		"10钻石",
		"60钻石",
		"132钻石",
		"320钻石",
		"25钻石",
		"225钻石",
		"超级瘟疫礼包"
	};
	/**
	 * Passed as the price to payMerge and as the first argument to UMGameAgent.pay. For example,
	 * IAP_DIAMOND_60 sits at index 1, so it gets price 600 and 60 diamonds.
	 */
	private static int[] sPayPRICE = new int[]{
		10,600,1200,2800,300,2000,2900
	};
	/**
	 * Diamond counts reported to analytics by UMBuy; the last product reports 0.
	 */
	private static int[] sPayDiamond = new int[]{
		10,60,132,320,25,225,0
	};
	//同步道具计费点标识
	private static String[] sPayID_SMS = new String[]{
		"TOOL5",
		"TOOL6",
		"TOOL7",
		"TOOL8",
		"TOOL9",
		"TOOL10",
		"TOOL11"
	};
	//即达道具计费点标识
	private static String[] sPayID_JD = new String[]{
		"001",
		"002",
		"003",
		"004",
		"005",
		"006",
		"008"
	};
	/**
	 * Sent as the fourth argument of payMerge for the matching product.
	 */
	private static String[] sPayID_UNCOM = new String[]{
		"005",
		"006",
		"007",
		"008",
		"009",
		"010",
		"011"
	};
	
	/**
	 * Index found for the current sPayID, or -1 when no entry matches; it is reset before every
	 * search.
	 */
	private static int iPayIndex = -1;
	
	/**
	 * Reset to 0 in onCreate and exposed only through getEnableDae.
	 */
	private static int ENABLE_DAE = 0;

	//应用排行榜 分数提交
	private static ArrayList<ScoreItem> scoreList;
	/**
	 * Message codes: 0 starts a purchase, 1 forwards to inAppResponce, 2 shows a toast, 4 and 5
	 * show the purchase result, 100 delivers a redeemed reward and 2001 delivers leaderboard text.
	 * The no-argument Handler binds to the Looper of the thread that first initialises the class,
	 * so every case runs there.
	 */
	public static Handler mHandler = new Handler(){

		public void handleMessage(Message msg)
		{
			switch(msg.what) {
			case 0:
				//合并版本充值
				Log.e("pbq", "**** EMMMBillingManager" + sPayID );
				
				iPayIndex = -1;
				// Linear search over the seven ids. An unknown id leaves -1, and the case then
				// ends without paying or showing a toast.
				for (int i = 0; i < 7; ++i) {
					if (sPayID.compareTo(sPayIDS[i]) == 0) {
						iPayIndex = i;
						break;
					}
				}
				
				if (iPayIndex != -1) {
					// The product's entries from each table are passed together with fixed
					// constants. The listener treats code 1 as success and any other code as
					// failure.
					EMPayManager.payMerge(mContext, sEasyProID[iPayIndex], sPayPRICE[iPayIndex], sPayID_UNCOM[iPayIndex],sPayID_SMS[iPayIndex], sPayNAME[iPayIndex], sPayID_JD[iPayIndex], 2, 0, null, false, "null", 0, new OnPayFinishListener() {

						@Override
						public void onPayFinish(int code) {
							
							if (code == 1) {
								Log.e("pbq", "rechager sucess");
								
								// The native side is reached through mGLView's event queue rather
								// than from the listener's thread. Analytics are recorded before
								// handlePay.
								mGLView.queueEvent(new Runnable() {

									@Override
									public void run() {
										
										UMBuy(sPayID);
										
										handlePay(sPayID);
									}
									
								});
								
								// The success toast is posted right away; it does not wait for the
								// queued native call to run.
								mHandler.sendEmptyMessage(5);
							} else {
								Log.e("pbq", "rechager faild");
								mHandler.sendEmptyMessage(4);
								
							}
						}
					});
				}
				break;
			case 1:
				((InAppActivity) mContext).inAppResponce(1, mProductId);	
				break;
			case 2:
				// Text comes from the "toast" key that androidToast puts into the Bundle.
				Bundle b = msg.getData();
				Toast.makeText(mContext, b.getString("toast"), Toast.LENGTH_SHORT).show();
				break;
				
			case 4:
				Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(mContext,"购买成功",Toast.LENGTH_SHORT).show();
				break;
				
			case 100:
				// The reward amount string that doCMDuihuan extracted from the server reply.
				final String s=(String) msg.obj;
				mGLView.queueEvent(new Runnable() {

					@Override
					public void run() {
						handleDuihuan(s);
					}

				});
				break;
			case 2001:
				// Payload from sendScores: either "error" or text shaped like
				// "type:name,score;name,score".
				Bundle data = msg.getData();
				mGLView.queueEvent(new Runnable() {

					@Override
					public void run() {
						showScores(data.getString("scores"));
					}

				});
				break;
			
			}
			}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		mHelperReady = false;
		mInventorySynced = false;
		
		// Analytics are initialised only when the check callback reports 0.
		BlackName ck = new BlackName(this, new BlackName.onCheckLisener() {
			public void onChecked(int iretcode) {
				if (iretcode == 0) {
					UMGameAgent.setDebugMode(true);
					UMGameAgent.init(cocojava.mContext);
				}
			}
		});
		ck.Check();
		
		// Carrier code used as the third argument of UMGameAgent.pay. The SIM operator string
		// picks 6 for either of the first two codes, 7 for the third code, and 5 for anything
		// else, including a null operator.
		iYunyingshang = 5;
		
		TelephonyManager iPhoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String operator = iPhoneManager.getSimOperator();
		
		if ((operator != null && operator.trim().equals("46001")) || (operator != null&&operator.trim().equals("50501"))) {
            iYunyingshang = 6;
            // On the code-6 path this payment context is initialised with a listener that ignores
            // results. For the same reason EMPayManager.initMerge is skipped below.
            Utils.getInstances().initPayContext((Activity)mContext, new Utils.UnipayPayResultListener() {

				@Override
				public void PayResult(String arg0, int arg1,int arg2, String arg3 ) {
				
				}
			});
        }

        else if (operator != null && operator.trim().equals("46003")) {
        	iYunyingshang = 7;
        }

		else {
			iYunyingshang = 5;
		}
		
		
		if (iYunyingshang!= 6) {
			EMPayManager.initMerge(this, 1, 2, 0);
		}
		
		ShareLayout.init(mContext);

		//分数提交
		scoreList = new ArrayList<ScoreItem>();
		
		if (scoreList != null) {
			scoreList = null;
			
		}
		// A fresh list is built so that pending scores are loaded once per onCreate.
		scoreList = new ArrayList<ScoreItem>();
		/**
		*
		*未提交订单读取、提交
		**/
		String sScores = ScorePreferUtil.getScore(mContext);
		// The empty check matters because "".split(";") yields one empty element, which would
		// otherwise become a ScoreItem. For example, "a;b" produces two items, built from "a" and
		// from "b".
		if(!"".equals(sScores)){
			String[] arrOrders = sScores.split(";");
			if(arrOrders!=null){
				for(int k=0;k<arrOrders.length;k++){
					ScoreItem si =new ScoreItem(arrOrders[k]);
					if(si!=null){
						scoreList.add(si);
					}
				}
			}
		}
	
		// Uses the same class monitor as the static synchronized insertScore and deleteScore. Each
		// pending item is resent here; items leave the list only when deleteScore runs after a
		// server reply.
		synchronized (InAppActivity.class) {
		for(int k=0;k<scoreList.size();k++){
			ScoreItem item=scoreList.get(k);
			upScoreToNet(item.getsType(), item.getsName(), item.getiScore());
		}
		}
	
		ENABLE_DAE = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		
	}
	
	public void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }
	
	/**
	 * Thin wrappers that forward level progress and events to UMGameAgent.
	 */
	public static void UMLevelStart(String sName) {
		UMGameAgent.startLevel(sName);
	}
	
	public static void UMLevelFaild(String sName) {
		UMGameAgent.failLevel(sName);
	}
	
	public static void UMLevelSuccess(String sName) {
		UMGameAgent.finishLevel(sName);
	}
	
	/**
	 * For a known id, reports one item bought with its diamond count, then a payment of its price
	 * and diamonds tagged with iYunyingshang. An unknown id reports nothing.
	 */
	public static void UMBuy(String sName) {
		int iBuyIndex = -1;
		for (int i = 0; i < 7; ++i) {
			if (sName.compareTo(sPayIDS[i]) == 0) {
				iBuyIndex = i;
				break;
			}
		}
		if (iBuyIndex != -1) {
			UMGameAgent.buy(sName, 1, sPayDiamond[iBuyIndex]);
			
			UMGameAgent.pay(sPayPRICE[iBuyIndex], sPayDiamond[iBuyIndex], iYunyingshang);
			
		}
		
	}
	
	
	public static void UMUse(String sName, int price) {
		UMGameAgent.use(sName, 1, price);
	}
	
	public static void UMEvent(String sID) {
		UMGameAgent.onEvent(mContext, sID);
	}
	
	public static void shareToWeixin() {

		// ShareLayout returning false triggers an install-the-app toast.
		if (!ShareLayout.shareToWeixin(mContext)) {
			androidToast("请安装该应用");
		}
	}
	
	public static void shareToWeibo() {
		if (!ShareLayout.shareToWeibo(mContext)) {
			androidToast("请安装该应用");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Runs on the UI thread because dialogs cannot be shown from the network threads that call it.
	 * Passing true opens a new dialog; passing false dismisses the last one stored.
	 */
	void setWaitScreen(final boolean set) {

		((Activity) mContext).runOnUiThread(new Runnable() {
		 public void run() {
		 if (set) {
		
			 mProgressDialog = ProgressDialog.show(mContext, "正在连接", "请等待...");
		
		 } else {
		
			 if (mProgressDialog != null) {
				 mProgressDialog.dismiss();
		 }

		 }
		 }
		});

	}

	private static String sPayID;
	public static void doCMPay(String payid) {
		// The id is stored statically and message 0 is posted, so the payment flow starts on the
		// handler's thread whatever thread calls this.
		sPayID = payid;
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 分数排行榜信息提交
	 */
	public static void upScoreToNet(final String type,final String name,final int score){
		// With no network nothing is sent, and the item stays pending in preferences until the
		// next onCreate.
		if(isNetworkConnected(mContext)){
		new Thread(new Runnable(){
			@Override
			public void run(){
				final String url = "http://api.example/ranking/multiitem/set";

				// 机密证书
				Calendar now = Calendar.getInstance();
				long ltime = now.getTimeInMillis();

				String sSecret = utils.getAPPSecretString(mContext);
				// Formatting a value with "%s" returns its plain string form.
				String szhengshu = String.format("%s", sSecret);
				String sVersion = String.format("%s", "1.0");
				String sMethod = String.format("%s", "SNSH");
				// The digits of ltime are used as a format string; they contain no '%', so the
				// result equals the digits.
				String seed = String.format(ltime + "");
				// The signature is the MD5 of "1.0" + secret + time + "SNSH", and the same time
				// goes out as the seed header. For example, secret S at time 1000 signs
				// "1.0S1000SNSH".
				String qianming = String.format("%s%s%s%s", "1.0", sSecret,
						String.format(ltime + ""), "SNSH");
				String sSignature = String.format("%s", utils.getMD5(qianming));

				HttpPost httpPost = new HttpPost(url);
				httpPost.addHeader("X-Em-Apk-Certifiction", szhengshu);
				httpPost.addHeader("X-Em-Api-Version", sVersion);
				httpPost.addHeader("X-Em-Sign-Method", sMethod);
				httpPost.addHeader("X-Em-Seed", seed);
				httpPost.addHeader("X-Em-Signature", sSignature);
				try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("did", CommonFunc.getDeviceID(mContext)));
				params.add(new BasicNameValuePair("appkey", CommonFunc.getAppKey(mContext)));
				params.add(new BasicNameValuePair("ver", CommonFunc.getAppVersion(mContext)+""));
				params.add(new BasicNameValuePair("ch",getChannel()));
				params.add(new BasicNameValuePair("rname",type));
				params.add(new BasicNameValuePair("iname", name)); 
				params.add(new BasicNameValuePair("score",score+""));
				// Fields are sent as a UTF-8 form body.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 30000);
				HttpResponse httpResponse = httpClient.execute(httpPost);

					// The item is removed only on HTTP 200 with error 0 or 1106. Any other outcome
					// keeps it in scoreList for a resend at the next onCreate.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse.getEntity());
							//已经提交成功则从未提交订单中删除
						JSONObject jsonarr;
						try {
							jsonarr = new JSONObject(result);
							if(jsonarr!=null){
							int error=jsonarr.getInt("error");
							if(error ==0){
								deleteScore(type, name, score);
							}else if(error==1106){
								deleteScore(type, name, score);
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
									}

						}
					httpClient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
							e.printStackTrace();
									} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
		}
				
	}
	
	

	/**
	 * 本地保存未提交分数信息 订单加入订单缓存list
	 */
	public static void upScore(String type,String name,int score){
		
		// The score is saved locally before the send, so it persists even if the request fails or
		// the app exits.
		ScoreItem order=new ScoreItem(type,name,score);
			insertScore(order);
			upScoreToNet(type, name, score);
			
		}
	/**
	 * 将分数插入缓存
	 * @param order
	 */
	public static synchronized void insertScore(ScoreItem order){
		// No-op while scoreList is null, which is the case until the first onCreate.
		if(scoreList!=null){
			scoreList.add(order);
			saveScores();		
		}
	}
	/**
	 * 提交成功后从缓存list中删除
	 */

	public static synchronized void deleteScore(String type,String name,int score){
		if(scoreList!=null){
			for(int i=0;i<scoreList.size();i++){
				ScoreItem si = scoreList.get(i);
				if(si!=null){
					// Removes only the first entry matching type, name and score, so each
					// successful reply removes one duplicate. The list is saved even when nothing
					// matched.
					if(si.getsType().equals(type) && si.getsName().equals(name) && si.getiScore()==score){
						scoreList.remove(si);
						break;
					}
				}
			}
			saveScores();	
		}
		
		
	}

	/**
	 * 清楚缓存订单
	 */
	public void deleteOrders(){
		synchronized (InAppActivity.class) {
		if(scoreList!=null){
			scoreList.clear();
			saveScores();
		}
		}
	}
	/**
	 * 将缓存分数保存到本地
	 */
	private static void saveScores(){
		// Callers hold the class lock. Items are joined with ';' and null items are skipped; for
		// example, three items give "a;b;c".
		StringBuffer sb = new StringBuffer();
		if(scoreList!=null){
			for(int i=0;i<scoreList.size();i++){
				ScoreItem si = scoreList.get(i);
				if(si!=null){
					sb.append(si.toString());
					int iIndex=i+1;
					if(iIndex!=scoreList.size()){
						sb.append(";");
					}
				}
			}
		}
		ScorePreferUtil.saveScore(mContext, sb.toString());
	}
	
	
	
	/**
	 * Every path, including no network, non-200 responses, nonzero error and exceptions, ends in
	 * sendScores, so the native side always gets a reply.
	 */
	public static void getScores(final String type){
		Log.e("pbq", "getScores");
		if(isNetworkConnected(mContext)){
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Requests up to 50 entries for the given ranking, with 6000 ms timeouts.
				final String url="http://api.example/ranking/multiitem/list?did="+
						CommonFunc.getDeviceID(mContext)+"&appkey="+CommonFunc.getAppKey(mContext)+"&ver="+CommonFunc.getAppVersion(mContext)
						+"&ch="+getChannel()+"&rname="+type+"&count=50";
			
				HttpGet httpGet=new HttpGet(url);
				try {
					HttpClient httpClient=new DefaultHttpClient();
					httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
					httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
					HttpResponse httpResponse=httpClient.execute(httpGet);
					if(httpResponse.getStatusLine().getStatusCode()==200){
						String result=EntityUtils.toString(httpResponse.getEntity());
						StringBuffer sb=new StringBuffer();
						JSONObject jsonarr;
						String name;
						int score;
						
						jsonarr=new JSONObject(result);
						int error=jsonarr.getInt("error");
						if(error==0){
							// Builds "type:" followed by name,score pairs. For example, type "lv"
							// with items a=5 and b=3 gives "lv:a,5;b,3".
							sb.append(type+":");
							JSONObject datajson=jsonarr.getJSONObject("data");
							if(datajson!=null){
							JSONArray arrItems=datajson.getJSONArray("items");

							for(int k=0;k<arrItems.length();k++){
								JSONObject item=(JSONObject) arrItems.get(k);
								if(item!=null){
									name=item.getString("name");
									score=item.getInt("score");
									sb.append(name);
									sb.append(",");
									sb.append(score);
								}
								int iIndex=k+1;
								if(iIndex!=arrItems.length()){
								
									sb.append(";");
								}
							}
							// An empty item list is reported as "error" rather than as a bare
							// "type:".
							if(arrItems.length()>0){
								sendScores(sb.toString());
							}else{
								sendScores("error");
							}
							}else{
								sendScores("error");
							}
						}else{
							sendScores("error");
						}
					}else{
						sendScores("error");
						androidToast("请求失败");
					}
				}catch(Exception e){
					sendScores("error");
					e.printStackTrace();
				}
			}

		}).start();
		}else{
			sendScores("error");
			androidToast("请检查网络");
		}
	}

	
	public native static void showScores(String scores);
	/**
	 * Routes the text through message 2001 so that showScores is queued from the handler rather
	 * than from the network thread.
	 */
	private static void sendScores(String datascore){
		Message msg=mHandler.obtainMessage();
		Bundle data=new Bundle();
		data.putString("scores", datascore);
		msg.setData(data);
		msg.what=2001;
		mHandler.sendMessage(msg);
	}
	
	private static String sDuiHuanma;
	/**
	 * Uses the same signed headers as upScoreToNet, with 3000 ms timeouts. The wait dialog opens
	 * only when a network is present.
	 */
	public static void doCMDuihuan(String payid) {
		sDuiHuanma = payid;
		if(isNetworkConnected(mContext)){
		((InAppActivity) mContext).setWaitScreen(true);
		new Thread(new Runnable(){

			@Override
			public void run() {
				final String url="http://api.example/cdkey/cdkey/gain";
				
				// 机密证书
				Calendar now = Calendar.getInstance();
				long ltime = now.getTimeInMillis();

				String sSecret = utils.getAPPSecretString(mContext);
				String szhengshu = String.format("%s", sSecret);
				String sVersion = String.format("%s", "1.0");
				String sMethod = String.format("%s", "SNSH");
				String seed = String.format(ltime + "");
				String qianming = String.format("%s%s%s%s", "1.0", sSecret,
						String.format(ltime + ""), "SNSH");
				String sSignature = String.format("%s", utils.getMD5(qianming));

				HttpPost httpPost = new HttpPost(url);
				httpPost.addHeader("X-Em-Apk-Certifiction", szhengshu);
				httpPost.addHeader("X-Em-Api-Version", sVersion);
				httpPost.addHeader("X-Em-Sign-Method", sMethod);
				httpPost.addHeader("X-Em-Seed", seed);
				httpPost.addHeader("X-Em-Signature", sSignature);
				try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("did", CommonFunc.getDeviceID(mContext)));
				params.add(new BasicNameValuePair("appkey", CommonFunc.getAppKey(mContext)));
				params.add(new BasicNameValuePair("ver", CommonFunc.getAppVersion(mContext)+""));
				params.add(new BasicNameValuePair("ch",getChannel()));
				params.add(new BasicNameValuePair("cdkey",sDuiHuanma));
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 3000);
				HttpResponse httpResponse = httpClient.execute(httpPost);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse.getEntity());
						JSONObject jsonarr;
						try {
							jsonarr = new JSONObject(result);
							String strerr = jsonarr.getString("error");
							
							// Reaching the rewards requires both error "0" and gain "1".
							if(strerr.equals("0")){
								JSONObject jsondate = new JSONObject(jsonarr.getString("data"));
							
								String strgain  = jsondate.getString("gain");
								
								if(strgain.equals("1")){
									JSONArray jsonOK = new JSONArray(jsondate.getString("rewards"));
									
									for(int i=0;i<jsonOK.length();i++){
										JSONObject jobj = (JSONObject)jsonOK.opt(i);
										// Only rewards whose id ends in "zuanshi" are forwarded.
										// For example, a reward with id "x_zuanshi" and num "50"
										// leads to handleDuihuan("50").
										if(jobj.getString("id").endsWith("zuanshi")){
											Message msg = new Message();
											msg.what = 100;
											msg.obj = jobj.getString("num");
											mHandler.sendMessage(msg);
										}
									}
									
								}else{
									androidToast("该兑换码不可用");
								}
								
							}else{
								// The server's error message decides which toast appears: the
								// already-used one or the invalid-code one.
								if(jsonarr.getString("errmsg").equals("The cdkey has been gained.")){
								androidToast("该兑换码已使用");
								}else{
								androidToast("请输入正确兑换码！");}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							androidToast("请求失败");
									}
						((InAppActivity) mContext).setWaitScreen(false);
						}else{
							((InAppActivity) mContext).setWaitScreen(false);
							androidToast("请求失败");
						}
				} catch (ClientProtocolException e) {
							e.printStackTrace();
							((InAppActivity) mContext).setWaitScreen(false);
									} catch (IOException e) {
										((InAppActivity) mContext).setWaitScreen(false);
							e.printStackTrace();
						}
					}
				}).start();
		}else{
			androidToast("请检查网络");
		}
	}

	/**
	 * Reports whether Wi-Fi network info is available. Returns false for a null context or when no
	 * Wi-Fi info exists.
	 */
	public static boolean isWifiConnected(Context context) {  
	    if (context != null) {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mWiFiNetworkInfo = mConnectivityManager  
	                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	        if (mWiFiNetworkInfo != null) {  
	            return mWiFiNetworkInfo.isAvailable();  
	        }  
	    }  
	    return false;  
	}  
	
	/**
	 * Checks the active network's availability. Returns false for a null context or when there is
	 * no active network.
	 */
	public static boolean isNetworkConnected(Context context) {  
	    if (context != null) {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	        if (mNetworkInfo != null) {  
	            return mNetworkInfo.isAvailable();  
	        }  
	    }  
	    return false;  
	}  
	
	public static void updataVersion(){
		
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Safe to call from any thread, because the toast is shown when the handler processes message
	 * 2.
	 */
	public static void androidToast(String what){
		Message msg=mHandler.obtainMessage();
		Bundle data =new Bundle();
		data.putString("toast", what);
		msg.setData(data);
		msg.what=2;
		mHandler.sendMessage(msg);
	}
	
	public boolean isInventorySynced() {
		return mInventorySynced;
	}
	
	/**
	 * The array has one slot per stored key; owned keys fill it from the front.
	 */
	public String[] getOwnedItems() 
	{
		SharedPreferences settings = mContext.getSharedPreferences("INAPP_PURCHASED_OWNEDv3", Context.MODE_PRIVATE);
		Set<String> products = settings.getAll().keySet();
		String[] productStrings = new String[products.size()];
		int i = 0;
		for(String key : products)
		{
			if (isPurchaseReallyOwned(key) == 1)
			{
				productStrings[i++] = key;
			}
		}
		
		return productStrings;	
	}
	
	public int isPurchaseReallyOwned(String productId) 
	{
		SharedPreferences settings = mContext.getSharedPreferences("INAPP_PURCHASED_OWNEDv3", Context.MODE_PRIVATE);
      	// A missing key reads as 0, and any positive stored count counts as owned.
      	int ret = settings.getInt(productId, 0);
		return (ret > 0) ? 1 : 0;
	}
	
	public String getPurchasePrice(String productId) 
	{
		SharedPreferences settingsSku = mContext.getSharedPreferences("INAPP_SKU_INFOv3", Context.MODE_PRIVATE);
		
		// Prices live in a separate preferences file under productId + "_PRICE_UNIQUE"; an empty
		// string is returned when the price is absent.
		return settingsSku.getString(productId + "_PRICE_UNIQUE", "");
	}
	
	public static String doShebei() {
		return CommonFunc.getDeviceID(mContext);
	}
	
	public static int getEnableDae() {
		return ENABLE_DAE;
	}
	
	/**
	 * Set in onCreate and read by UMBuy.
	 */
	private static int iYunyingshang;
	
	/**
	 * Called on mGLView's queue after a payment listener reports code 1.
	 */
	public native static void handlePay(String payid);
	
	
	
}
