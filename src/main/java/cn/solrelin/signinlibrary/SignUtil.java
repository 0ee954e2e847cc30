/*
 * Drives a daily sign-in flow against a remote HTTP service and reports the results through
 * SigninCallBack. signin stores the device ID, app key and channel in static fields, shows a
 * cancellable ProDialog and queries the seven-day record on a worker thread. querySignRecord and
 * requestSignIn post what-codes to a MsgHandler, which closes the progress dialogs and then either
 * calls back or opens a SignDialog whose sign-in button posts the sign-in request. All state is
 * static, so each signin or get7DayTips call overwrites the values that SigninConfig and the debug
 * helpers later reuse.
 */
package cn.solrelin.signinlibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.solrelin.checkversion.util.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so its dialogs, flags and request parameters are shared by every
 * caller in the process.
 */
public class SignUtil {
   /**
    * Debug endpoint called by setDate, with did and a date sent as query parameters.
    */
   public static final String TEXT_URL = "http://signin.example/usersignin/debug/setdate";
   /**
    * Debug endpoint called by deleteDate, with only did sent.
    */
   private static final String TEXT_URL2 = "http://signin.example/usersignin/debug/deldate";
   /**
    * Receives the form fields did, appkey, ch and type from requestSignIn, together with the
    * signed X-Em headers.
    */
   public static final String URL_SIGNIN = "http://signin.example/usersignin/user/signin";
   /**
    * Queried with GET by both querySignRecord and get7DayTips; the JSON reply carries error and a
    * data object with dayOfCycle, totalDays, cycleNum and signinRecord, of which seven entries are
    * read.
    */
   public static final String URL_QUERY_SIGN = "http://signin.example/usersignin/user/getinfo";
   /**
    * Target of SigninConfig's POST.
    */
   public static final String URL_SIGNIN_CONFIG = "http://signin.example/usersignin/user/confirm";
   
   // 返回的错误码
   private static final int RESPONE_IS_ERROR = 1;
   /**
    * These are Message.what codes posted from worker threads to MsgHandler. RESPONE_IS_ERROR,
    * RESPONE_NOT_200 and REQUEST_EXCEPTION end in requestFailed with 1, 2 and 3, but only while
    * isCanceled is false; SIGNIN_FAILED always ends in requestFailed with 6.
    */
   private static final int RESPONE_NOT_200 = 2;
   private static final int REQUEST_EXCEPTION = 3;
   /**
    * The query succeeded and the record dialog should be shown.
    */
   private static final int REQUEST_SUCCEED_1 = 4;
   private static final int SIGNIN_SUCCEED = 5;
   private static final int SIGNIN_FAILED = 6;
   /**
    * The query succeeded, but today's entry is already 1 and bneedshow is false, so the handler
    * only closes the progress dialog.
    */
   private static final int REQUEST_SUCCEED_2 = 7;
   
   
   /**
    * Set by signin and get7DayTips, then read by the sign-in POST, SigninConfig and TestTask; they
    * stay null until one of those two entry points runs.
    */
   private static String did = null;
   private static String appkey = null;
   private static String ch = null;
   /**
    * Sent as type with the queries and the sign-in; every entry point resets it to 2 and days to
    * 0.
    */
   private static int type = 2;
   private static int days = 0;
   
   /**
    * Set when the user cancels the query progress dialog; MsgHandler then drops query results and
    * errors instead of calling back.
    */
   private static boolean isCanceled = false;
   
   /**
    * When false, a query that finds today already signed skips the sign-in dialog.
    */
   private static boolean bneedshow ;
   
   /**
    * dialog2 is the cancellable progress shown while querying, and dialog is the one shown while
    * the sign-in posts; closeProgressDialog dismisses both and sets them to null.
    */
   private static ProDialog dialog2 = null;
   private static ProDialog dialog = null;
   
   /**
    * Day of cycle from the last successful sign-in, which SigninConfig sends; it stays 0 until a
    * sign-in succeeds.
    */
   private static int iCurDayOfCycle = 0;
   
   /**
    * Must run on a thread with a Looper, normally the main thread, because showSignin builds the
    * ProDialog and a MsgHandler bound to the current thread's Looper.
    */
   public static void signin(final Context context, boolean bNeed, String appkey, String ch,
         final SigninCallBack callback) {
	   bneedshow = bNeed;
      type = 2;
      days = 0;
      // Reset so that a cancel from an earlier run does not silence this one.
      isCanceled = false;
      did = utils.getDeviceID(context);
      SignUtil.appkey = appkey;
      SignUtil.ch = ch;
      showSignin(context, callback);
   }
   
   private static void showSignin(final Context context, final SigninCallBack callback) {
      // Cancelling only dismisses the dialog and sets the flag; the worker thread keeps running,
      // and MsgHandler discards its result.
      dialog2 = new ProDialog(context, true, new ProDialog.CancelCallBack() {
         
         @Override
         public void cancel() {
            if (dialog2 != null) {
               dialog2.dismiss();
               dialog2 = null;
               isCanceled = true;
               
            }
         }
      });
      dialog2.show();
      
      // Created here on the caller's thread, so handleMessage and every callback it makes run
      // there even though the request runs on the new thread.
      final MsgHandler handler = new MsgHandler(context, callback);
      new Thread(new Runnable() {
         
         @Override
         public void run() {
            querySignRecord(handler, URL_QUERY_SIGN, did, appkey, ch, type, days);
         }
      }).start();
   }
   
   /**
    * Sends the same GET as querySignRecord but uses no dialog or handler. On a valid reply whose
    * entry for today is 0 it calls callback.onReceive(1) directly on the worker thread; on any
    * other outcome it calls nothing.
    */
   public static void get7DayTips(final Context context, final String appkey, final String ch,
         final SigninCallBack callback) {
      new Thread(new Runnable() {
         
         @Override
         public void run() {
            try {
               // Overwrites the shared static fields just as signin does, so a later sign-in or
               // SigninConfig uses these values.
               type = 2;
               days = 0;
               isCanceled = false;
               
               did = utils.getDeviceID(context);
               SignUtil.appkey = appkey;
               SignUtil.ch = ch;
               
               HashMap<String, String> params = new HashMap<String, String>();
               params.put("did", did);
               params.put("appkey", appkey);
               params.put("ch", ch);
               params.put("type", String.valueOf(type));
               params.put("days", String.valueOf(days));
               
               String url = URL_QUERY_SIGN + "?" + getQuery(params);
               
               DefaultHttpClient httpClient = new DefaultHttpClient();
               HttpParams param = httpClient.getParams();
               HttpConnectionParams.setConnectionTimeout(param, 30000);
               HttpConnectionParams.setSoTimeout(param, 30000);
               
               HttpGet httpRequest = new HttpGet(url);
               HttpResponse httpResponse = httpClient.execute(httpRequest);
               int code = httpResponse.getStatusLine().getStatusCode();
               if (code == 200) {
                  HttpEntity entity = httpResponse.getEntity();
                  InputStreamReader inreader = new InputStreamReader(entity.getContent(), "UTF-8");
                  
                  BufferedReader br = new BufferedReader(inreader);
                  
                  StringBuffer buffer = new StringBuffer();
                  String temp = null;
                  while ((temp = br.readLine()) != null) {
                     buffer.append(temp);
                  }
                  JSONObject jsonObj = new JSONObject(buffer.toString());
                  int error = jsonObj.getInt("error");
                  if (error == 0) {
                     JSONObject data = jsonObj.getJSONObject("data");
                     int dayOfCycle = data.getInt("dayOfCycle");
                     int totalDays = data.getInt("totalDays");
                     int cycleNum = data.getInt("cycleNum");
                     JSONArray signinRecord = data.getJSONArray("signinRecord");
                     // Only the first seven entries are read; an array with fewer than seven
                     // entries, or a non-integer entry, throws and ends in the catch.
                     int[] record = new int[7];
                     for (int i = 0; i < 7; i++) {
                        record[i] = (Integer) signinRecord.get(i);
                     }
                     
                     Message msg = new Message();
                     msg.what = REQUEST_SUCCEED_1;
                     
                     Bundle bundle = new Bundle();
                     bundle.putInt("dayOfCycle", dayOfCycle);
                     bundle.putInt("totalDays", totalDays);
                     bundle.putInt("cycleNum", cycleNum);
                     bundle.putIntArray("signinRecord", record);
                     msg.setData(bundle);
                     
                     // dayOfCycle is 1-based, so a value of 3 checks record[2]; a value outside
                     // 1..7 throws, and no callback is made.
                     if (record[dayOfCycle - 1] == 0) {
                        callback.onReceive(1);
                     }
                  } 
               }
               
            } catch (Exception e) {
            }
         }
      }).start();
   }
   
   /**
    * The null checks let every handler case call this whether or not either dialog is showing, and
    * clearing the fields lets the next flow create fresh dialogs.
    */
   private static void closeProgressDialog() {
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }
      if (dialog2 != null) {
         dialog2.dismiss();
         dialog2 = null;
      }
   }
   
   
   /**
    * 签到回调接口
    */
   public interface SigninCallBack {
      
      /**
       * Called from MsgHandler after the server reports signin 1, and before the SignDialog is
       * updated.
       */
      public void signinSucceed(int dayOfCycle, int totalDays);
      
      /**
       *
       * @param error 1 result returned is error, 2 response code != 200, 3 execute exception, 6 sign-in failed
       */
      public void requestFailed(int error);
      
      /**
       * Called with the query result just before the SignDialog is built, and only when the query
       * was not cancelled.
       */
      public void getRecord(int dayOfCycle, int totalDays, int cycleNum, int[] signinRecord);
      
      
      /**
       * Receives 1 from get7DayTips when today is not yet signed, and receives the SignDialog's
       * reward number after sign-in.
       */
      public void onReceive(int num);
      
      
   }
   
   /**
    * Turns what-codes from worker threads into dialog changes and callbacks; it keeps the
    * SignDialog it builds so that a later SIGNIN_SUCCEED can update it.
    */
   private static class MsgHandler extends Handler {
      
      private SignDialog signDialog;
      private Context context;
      private SigninCallBack callback;
      
      public MsgHandler(Context context, SigninCallBack callback) {
         this.context = context;
         this.callback = callback;
      }
      
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            // Every case first closes the progress dialogs, so no branch leaves a spinner visible.
            case RESPONE_IS_ERROR:
               closeProgressDialog();
               if (!isCanceled) {
                  callback.requestFailed(1);
               }
               break;
            case RESPONE_NOT_200:
               closeProgressDialog();
               if (!isCanceled) {
                  callback.requestFailed(2);
               }
               break;
            case REQUEST_EXCEPTION:
               closeProgressDialog();
               if (!isCanceled) {
                  callback.requestFailed(3);
               }
               break;
            case REQUEST_SUCCEED_1:
               closeProgressDialog();
               if (!isCanceled) {
                  showSigninDialog(msg);
               }
               break;
            case REQUEST_SUCCEED_2:
                closeProgressDialog();
                break;
            // This case ignores isCanceled because it follows the user pressing sign-in in
            // SignDialog; by then showSigninDialog has already assigned signDialog.
            case SIGNIN_SUCCEED:
               closeProgressDialog();
               Bundle bundle = msg.getData();
               int dayOfCycle = bundle.getInt("dayOfCycle");
               int totalDays = bundle.getInt("totalDays");
               callback.signinSucceed(dayOfCycle, totalDays);
               signDialog.signSucceed(dayOfCycle, totalDays);
               break;
            
            case SIGNIN_FAILED:
               closeProgressDialog();
               callback.requestFailed(6);
               break;
         }
         super.handleMessage(msg);
      }
      
      /**
       * Reads the bundle written by querySignRecord, reports it through getRecord, then shows a
       * SignDialog whose onSignin starts the POST with this handler.
       */
      private void showSigninDialog(Message msg) {
         Bundle bundle = msg.getData();
         int dayOfCycle = bundle.getInt("dayOfCycle");
         int totalDays = bundle.getInt("totalDays");
         int cycleNum = bundle.getInt("cycleNum");
         int[] signinRecord = bundle.getIntArray("signinRecord");
         callback.getRecord(dayOfCycle, totalDays, cycleNum, signinRecord);
         signDialog = new SignDialog(context, dayOfCycle, totalDays, signinRecord, cycleNum, new SignDialog.DialogCallBack() {
            @Override
            public void onSignin() {
               // Shown with no cancel callback while the POST runs; closeProgressDialog removes it
               // whatever the outcome.
               dialog = new ProDialog(context, false, null);
               dialog.show();
               
               new Thread(new Runnable() {
                  
                  @Override
                  public void run() {
                     // Uses the static did, appkey, ch and type as they stand when the button is
                     // pressed.
                     requestSignIn(context, MsgHandler.this, URL_SIGNIN, did, appkey, ch, type);
                  }
               }).start();
            }

			@Override
			public void onReceive(int num) {
				callback.onReceive(num);
                Log.d("sign_log", "reward:"+num);
			}

			@Override
			public void onClose() {
				
			}
         });
         
         signDialog.show();
      }
      
      
   }
   
   /**
    * Runs on the worker thread started by showSignin and reports only through handler. A non-200
    * status gives RESPONE_NOT_200 and a non-zero error gives RESPONE_IS_ERROR. Any thrown
    * exception, including one from a short record array or a dayOfCycle outside 1..7, gives
    * REQUEST_EXCEPTION.
    */
   private static void querySignRecord(MsgHandler handler, String strUrl, String did, String appkey,
         String ch, int type, int days) {
      try {
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("did", did);
         params.put("appkey", appkey);
         params.put("ch", ch);
         params.put("type", String.valueOf(type));
         params.put("days", String.valueOf(days));
         
         // The parameters go in the query string, encoded by getQuery; for example, a ch of "a b"
         // becomes ch=a+b.
         String url = strUrl + "?" + getQuery(params);
         
         DefaultHttpClient httpClient = new DefaultHttpClient();
         HttpParams param = httpClient.getParams();
         HttpConnectionParams.setConnectionTimeout(param, 30000);
         HttpConnectionParams.setSoTimeout(param, 30000);
         
         HttpGet httpRequest = new HttpGet(url);
         HttpResponse httpResponse = httpClient.execute(httpRequest);
         int code = httpResponse.getStatusLine().getStatusCode();
         if (code == 200) {
            HttpEntity entity = httpResponse.getEntity();
            InputStreamReader inreader = new InputStreamReader(entity.getContent(), "UTF-8");
            
            BufferedReader br = new BufferedReader(inreader);
            
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            // readLine drops line breaks, which does not change how JSONObject parses the body.
            while ((temp = br.readLine()) != null) {
               buffer.append(temp);
            }
            JSONObject jsonObj = new JSONObject(buffer.toString());
            int error = jsonObj.getInt("error");
            if (error != 0) {
               handler.sendEmptyMessage(RESPONE_IS_ERROR);
            } else {
               JSONObject data = jsonObj.getJSONObject("data");
               int dayOfCycle = data.getInt("dayOfCycle");
               int totalDays = data.getInt("totalDays");
               int cycleNum = data.getInt("cycleNum");
               JSONArray signinRecord = data.getJSONArray("signinRecord");
               int[] record = new int[7];
               for (int i = 0; i < 7; i++) {
                  record[i] = (Integer) signinRecord.get(i);
               }
               
               Message msg = new Message();
               // Today's slot holds 1 once signed. With bneedshow false the flow ends quietly;
               // otherwise it falls through and shows the dialog anyway.
               if (record[dayOfCycle - 1] == 1) {
				// 已经签到
            	  if(!bneedshow){
	            	   msg.what = REQUEST_SUCCEED_2;
	                   handler.sendMessage(msg);
	                   return;
				}
               }
               msg.what = REQUEST_SUCCEED_1;
               Bundle bundle = new Bundle();
               bundle.putInt("dayOfCycle", dayOfCycle);
               bundle.putInt("totalDays", totalDays);
               bundle.putInt("cycleNum", cycleNum);
               bundle.putIntArray("signinRecord", record);
               msg.setData(bundle);
               handler.sendMessage(msg);
            }
            
         } else {
            handler.sendEmptyMessage(RESPONE_NOT_200);
         }
         
      } catch (Exception e) {
         e.printStackTrace();
         handler.sendEmptyMessage(REQUEST_EXCEPTION);
      }
   }
   
   /**
    * Runs the debug date calls off the main thread and toasts the returned string; a params[0] of
    * "0" means set, with params[1] as the date, and any other value means delete.
    */
   private static class TestTask extends AsyncTask<String, Void, String> {
      
      private Context context;
      
      public TestTask(Context context) {
         this.context = context;
      }
      
      @Override
      protected String doInBackground(String... params) {
         if (params[0].equals("0")) {
            // Both branches use the static did, which is null until signin or get7DayTips has run.
            return setDate(params[1], did);
         } else {
            return deleteDate(did);
         }
      }
      
      @Override
      protected void onPostExecute(String result) {
         Toast.makeText(context, "设置:" + result, Toast.LENGTH_LONG).show();
      }
   }
   
   /**
    * Returns the server's data.date on success. Otherwise it returns a short description: "error
    * !=0", "http code is " followed by the status, or the exception's text. The result is only
    * shown in a toast.
    */
   private static String setDate(String date, String did) {
      try {
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("did", did);
         params.put("date", date);
         
         String url = TEXT_URL + "?"
               + getQuery(params);
         
         DefaultHttpClient httpClient = new DefaultHttpClient();
         HttpParams param = httpClient.getParams();
         HttpConnectionParams.setConnectionTimeout(param, 30000);
         HttpConnectionParams.setSoTimeout(param, 30000);
         
         HttpGet httpRequest = new HttpGet(url);
         HttpResponse httpResponse = httpClient.execute(httpRequest);
         int code = httpResponse.getStatusLine().getStatusCode();
         if (code == 200) {
            HttpEntity entity = httpResponse.getEntity();
            InputStreamReader inreader = new InputStreamReader(entity.getContent(), "UTF-8");
            
            BufferedReader br = new BufferedReader(inreader);
            
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            while ((temp = br.readLine()) != null) {
               buffer.append(temp);
            }
            JSONObject jsonObj = new JSONObject(buffer.toString());
            int error = jsonObj.getInt("error");
            if (error != 0) {
               return "error !=0";
            } else {
               JSONObject data = jsonObj.getJSONObject("data");
               return data.getString("date");
            }
            
         } else {
            return "http code is " + code;
         }
         
      } catch (Exception e) {
         e.printStackTrace();
         return e.toString();
      }
   }
   
   /**删除日期*/
   private static String deleteDate(String did) {
      // Works like setDate but sends only did, and returns "delete succeed" when error is 0.
      try {
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("did", did);
         
         String url = TEXT_URL2 + "?"
               + getQuery(params);
         
         DefaultHttpClient httpClient = new DefaultHttpClient();
         HttpParams param = httpClient.getParams();
         HttpConnectionParams.setConnectionTimeout(param, 30000);
         HttpConnectionParams.setSoTimeout(param, 30000);
         
         HttpGet httpRequest = new HttpGet(url);
         HttpResponse httpResponse = httpClient.execute(httpRequest);
         int code = httpResponse.getStatusLine().getStatusCode();
         if (code == 200) {
            HttpEntity entity = httpResponse.getEntity();
            InputStreamReader inreader = new InputStreamReader(entity.getContent(), "UTF-8");
            
            BufferedReader br = new BufferedReader(inreader);
            
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            while ((temp = br.readLine()) != null) {
               buffer.append(temp);
            }
            JSONObject jsonObj = new JSONObject(buffer.toString());
            int error = jsonObj.getInt("error");
            if (error != 0) {
               return "error !=0";
            } else {
               return "delete succeed";
            }
            
         } else {
            return "http code is " + code;
         }
         
      } catch (Exception e) {
         e.printStackTrace();
         return e.toString();
      }
   }
   
   /**
    * 签到
    */
   private static void requestSignIn(Context context, MsgHandler handler, String strUrl,
         String did, String appkey, String ch, int type) {
      // Posts the form on the thread started from SignDialog's onSignin and reports through
      // handler. A signin of 1 gives SIGNIN_SUCCEED with dayOfCycle and totalDays, and any other
      // signin value gives SIGNIN_FAILED. HTTP, error and exception failures reuse the query
      // codes.
      try {
         List<NameValuePair> nvps = new ArrayList<NameValuePair>();
         nvps.add(new BasicNameValuePair("did", did));
         nvps.add(new BasicNameValuePair("appkey", appkey));
         nvps.add(new BasicNameValuePair("ch", ch));
         nvps.add(new BasicNameValuePair("type", String.valueOf(type)));
         
         DefaultHttpClient httpClient = new DefaultHttpClient();
         HttpParams param = httpClient.getParams();
         // The sign-in allows 60 seconds each to connect and to read, twice the query timeouts.
         HttpConnectionParams.setConnectionTimeout(param, 60000);
         HttpConnectionParams.setSoTimeout(param, 60000);
         
         HttpPost httpRequest = new HttpPost(URL_SIGNIN);
         httpRequest.setEntity(new UrlEncodedFormEntity(nvps));
         Calendar c = Calendar.getInstance();
         long ltime = c.getTimeInMillis();
         String sSecret = utils.getAPPSecretString(context);
         String szhengshu = String.format("%s", sSecret);
         String sVersion = String.format("%s", "1.0");
         String sMethod = String.format("%s", "SNSH");
         // ltime contains no percent signs, so formatting it returns the same digits.
         String seed = String.format(ltime + "");
         // The signature input joins the version, the secret, the millisecond seed and the method
         // with no separator; with a seed of 1000 it is "1.0" + secret + "1000" + "SNSH".
         // X-Em-Seed carries that same seed, and X-Em-Signature carries the utils.getMD5 result of
         // this string.
         String qianming = String.format("%s%s%s%s", "1.0", sSecret,
                 String.format(ltime + ""), "SNSH");
         String sSignature = String.format("%s", utils.getMD5(qianming));
         httpRequest.addHeader("X-Em-Apk-Certifiction", szhengshu);
         httpRequest.addHeader("X-Em-Api-Version", sVersion);
         httpRequest.addHeader("X-Em-Sign-Method", sMethod);
         httpRequest.addHeader("X-Em-Seed", seed);
         httpRequest.addHeader("X-Em-Signature", sSignature);
         HttpResponse httpResponse = httpClient.execute(httpRequest);
         int code = httpResponse.getStatusLine().getStatusCode();
         if (code == 200) {
            HttpEntity entity = httpResponse.getEntity();
            InputStreamReader inreader = new InputStreamReader(entity.getContent(), "UTF-8");
            
            BufferedReader br = new BufferedReader(inreader);
            
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            while ((temp = br.readLine()) != null) {
               buffer.append(temp);
            }
            JSONObject jsonObj = new JSONObject(buffer.toString());
            
            // 请求出错
            int error = jsonObj.getInt("error");
            if (error != 0) {
               handler.sendEmptyMessage(RESPONE_IS_ERROR);
               
               // 请求正确
            } else {
               JSONObject data = jsonObj.getJSONObject("data");
               int signin = data.getInt("signin");
               // 签到成功
               if (signin == 1) {
                  int dayOfCycle = data.getInt("dayOfCycle");
                  // Kept for SigninConfig, which sends it as dayOfCycle.
                  iCurDayOfCycle = dayOfCycle;
                  int totalDays = data.getInt("totalDays");
                  Message msg = new Message();
                  msg.what = SIGNIN_SUCCEED;
                  Bundle bundle = new Bundle();
                  bundle.putInt("dayOfCycle", dayOfCycle);
                  bundle.putInt("totalDays", totalDays);
                  bundle.putInt("signin", signin);
                  msg.setData(bundle);
                  handler.sendMessage(msg);
                  // 签到失败
               } else {
                  handler.sendEmptyMessage(SIGNIN_FAILED);
               }
            }
         } else {
            handler.sendEmptyMessage(RESPONE_NOT_200);
         }
         
      } catch (Exception e) {
         e.printStackTrace();
         handler.sendEmptyMessage(REQUEST_EXCEPTION);
      }
   }
   
   /**
    * Posts did, appkey, ch and iCurDayOfCycle to the confirm URL with the same signed headers as
    * requestSignIn, so it belongs after a successful sign-in. It runs on the calling thread, which
    * can block up to the 60-second timeouts. It reports nothing back, and failures only reach the
    * log.
    */
   public static void SigninConfig(Context context) {
	   try {
	          List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	          nvps.add(new BasicNameValuePair("did", did));
	          nvps.add(new BasicNameValuePair("appkey", appkey));
	          nvps.add(new BasicNameValuePair("ch", ch));
	          nvps.add(new BasicNameValuePair("dayOfCycle", iCurDayOfCycle+""));
	          
	          DefaultHttpClient httpClient = new DefaultHttpClient();
	          HttpParams param = httpClient.getParams();
	          HttpConnectionParams.setConnectionTimeout(param, 60000);
	          HttpConnectionParams.setSoTimeout(param, 60000);
	          
	          HttpPost httpRequest = new HttpPost(URL_SIGNIN_CONFIG);
	          httpRequest.setEntity(new UrlEncodedFormEntity(nvps));
	          Calendar c = Calendar.getInstance();
	          long ltime = c.getTimeInMillis();
	          String sSecret = utils.getAPPSecretString(context);
	          String szhengshu = String.format("%s", sSecret);
	          String sVersion = String.format("%s", "1.0");
	          String sMethod = String.format("%s", "SNSH");
	          String seed = String.format(ltime + "");
	          String qianming = String.format("%s%s%s%s", "1.0", sSecret,
	                  String.format(ltime + ""), "SNSH");
	          String sSignature = String.format("%s", utils.getMD5(qianming));
	          httpRequest.addHeader("X-Em-Apk-Certifiction", szhengshu);
	          httpRequest.addHeader("X-Em-Api-Version", sVersion);
	          httpRequest.addHeader("X-Em-Sign-Method", sMethod);
	          httpRequest.addHeader("X-Em-Seed", seed);
	          httpRequest.addHeader("X-Em-Signature", sSignature);
	          HttpResponse		httpResponse = httpClient.execute(httpRequest);
	          httpResponse.getStatusLine().getStatusCode();
	   }catch (Exception e) {
		   Log.e("SignUtil","SigninConfig===error");
		   e.printStackTrace();
	   }
   }
   
   
   /**
    * Joins the entries as key=value pairs separated by & and encodes both parts with URLEncoder in
    * UTF-8. A null value becomes an empty string, and an empty map gives an empty string. HashMap
    * order is unspecified, so the order of parameters in the URL can vary.
    */
   private static String getQuery(HashMap<String, String> params)
         throws UnsupportedEncodingException {
      StringBuilder result = new StringBuilder();
      boolean first = true;
      
      for (Map.Entry<String, String> entry : params.entrySet()) {
         if (first) {
            first = false;
         } else {
            result.append("&");
         }
         
         result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
         result.append("=");
         
         String value = entry.getValue();
         if (value == null) {
            value = "";
         }
         
         result.append(URLEncoder.encode(value, "UTF-8"));
      }
      return result.toString();
   }
   
   /**
    * Asks the debug endpoint to set a date for this device; it needs did from an earlier signin or
    * get7DayTips, and should be called on the main thread because it starts an AsyncTask.
    */
   public static void testSetDate(Context context, String date) {
      TestTask task = new TestTask(context);
      task.execute("0", date);
   }
   
   /**
    * Same as testSetDate but passes "1", which TestTask treats as delete.
    */
   public static void testDeleteDate(Context context) {
      TestTask task = new TestTask(context);
      task.execute("1");
   }
   
   
}
