/*
 * Posts one payment result to the report endpoint on its own thread once start() is called. The
 * constructor only stores the values. run() builds a URL-encoded form from them plus the device
 * id, app key, version code and channel, adds signed headers, sends the form and logs the reply.
 * Any exception is printed and dropped, so the payment flow never learns whether the report
 * arrived.
 */
package cn.solrelin.android.pay.connec;

import android.content.Context;
import android.util.Log;

import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.checkversion.util.utils;

import com.velsavio.nativeJNI.cocojava;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 将一次支付的结果上报到服务器
 */
public class ConnecThread extends Thread {
	private static final String URL_PAY_REPORT = "http://api.example/paystat/pay/report";

	private Context mContext;
	private int iCompany;		//运营商编号 1002 电信 1003 移动
	private int iProid;			//消费编码
	private int iUnivalent;		//价格
	private int iCount;			//数量
	private int iResult;		//1 成功  0 失败  2 取消
	private String tongjiMsg;	//统计所需msg

	public ConnecThread(Context context, int company, int proid, int univalent, int count, int result, String msg) {
		mContext = context;
		iCompany = company;
		iProid = proid;
		iUnivalent = univalent;
		iCount = count;
		iResult = result;
		tongjiMsg = msg;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("did", CommonFunc.getDeviceID(mContext)));
			params.add(new BasicNameValuePair("appkey", CommonFunc.getAppKey(mContext)));
			params.add(new BasicNameValuePair("ver", CommonFunc.getAppVersion(mContext) + ""));
			params.add(new BasicNameValuePair("ch", cocojava.getChannel()));
			params.add(new BasicNameValuePair("company", iCompany + ""));
			params.add(new BasicNameValuePair("proid", iProid + ""));
			params.add(new BasicNameValuePair("univalent", iUnivalent + ""));
			params.add(new BasicNameValuePair("count", iCount + ""));
			params.add(new BasicNameValuePair("result", iResult + ""));
			params.add(new BasicNameValuePair("msg", tongjiMsg));

			HttpPost httpPost = new HttpPost(URL_PAY_REPORT);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			//签名: MD5("1.0" + 证书 + 时间 + "SNSH")
			String sSecret = utils.getAPPSecretString(mContext);
			// The seed is the current time in milliseconds, so each request gets a fresh
			// signature; the same seed string must go into both the X-Em-Seed header and the
			// signed text.
			String seed = System.currentTimeMillis() + "";
			httpPost.addHeader("X-Em-Apk-Certifiction", sSecret);
			httpPost.addHeader("X-Em-Api-Version", "1.0");
			httpPost.addHeader("X-Em-Sign-Method", "SNSH");
			httpPost.addHeader("X-Em-Seed", seed);
			// The "1.0" and "SNSH" parts of the signed text repeat the version and method headers
			// above; changing one without the other breaks the signature.
			httpPost.addHeader("X-Em-Signature", utils.getMD5("1.0" + sSecret + seed + "SNSH"));

			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The connect and read timeouts are both 30000 ms, so a stalled server holds this
			// thread for about 30 s per phase at most.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.i("ConnecThread", "report " + iResult + ": " + EntityUtils.toString(httpResponse.getEntity()));
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
