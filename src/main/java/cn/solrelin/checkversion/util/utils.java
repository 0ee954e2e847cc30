/*
 * Provides the lowercase hex MD5 used for request signatures, the MD5 of the app's first signing
 * certificate, and the device id from PlagueIncActivity.
 */
package cn.solrelin.checkversion.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.velsavio.plagueinc.PlagueIncActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class utils {

	//32位小写MD5
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and padding to two digits keeps each byte at two characters,
				// e.g. byte -1 gives "ff" and byte 10 gives "0a", so 16 bytes give 32.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	//应用签名证书的MD5，作为X-Em-Apk-Certifiction发送
	public static String getAPPSecretString(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// With no signatures the secret is ""; otherwise only the first certificate is hashed.
			if (signs == null || signs.length == 0) {
				return "";
			}
			return getMD5(signs[0].toCharsString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getDeviceID(Context context) {
		return PlagueIncActivity.getDeviceID(context);
	}
}
