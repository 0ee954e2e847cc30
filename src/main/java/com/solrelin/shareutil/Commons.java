/*
 * Static helpers for Android apps: checking whether a package is installed, resolving and creating
 * storage directories, checking or creating files and directories, and launching an activity with
 * launch failures turned into a false result. getSdcardTmpDir builds on
 * getExternalStorageDirectoryx, which prefers the app-specific external files directory and
 * otherwise uses the shared external storage root.
 */
package com.solrelin.shareutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Commons {

	/*
	 * 判断是否有程序
	 * 
	 * @param context
	 * 
	 * @param strPackageName 包名
	 * 
	 * @return
	 */
	public static boolean isHasPackage(Context context, String strPackageName) {

		boolean bResult = false;
		if (context != null && strPackageName != null) {

			try {
				// A missing package makes getPackageInfo throw, so any exception leaves bResult
				// false.
				context.getPackageManager().getPackageInfo(strPackageName, PackageManager.GET_GIDS);
				bResult = true;
			} catch (Exception e) {
			}
		}
		return bResult;
	}

	public static String getSdcardTmpDir(Context context) {

		String sdCard = getExternalStorageDirectoryx(context);
		if (sdCard != null) {

			sdCard += "/tmp/";

			File dirTmp = new File(sdCard);
			// A plain file sitting at the tmp path is deleted so mkdir can create the directory;
			// mkdir creates only the last path segment.
			if (!dirTmp.exists() || dirTmp.isFile()) {
				dirTmp.delete();
				dirTmp.mkdir();
			}

			if (dirTmp.exists() && dirTmp.isDirectory()) {
				return sdCard;
			} else {
				return null;
			}
		}
		return null;
	}

	public static String getExternalStorageDirectoryx(Context context) {

		String strPath = null;

		File file = context.getExternalFilesDir(null);
		if (file != null) {
			strPath = file.getAbsolutePath();
		}

		// getExternalFilesDir returns null when storage is unavailable, so the shared external
		// storage root is used instead.
		if (strPath == null) {
			File f = new File(Environment.getExternalStorageDirectory(), "");
			strPath = f.getAbsolutePath();
		}

		try {
			// 检测目录的可用性
			File f = new File(strPath + "/");
			// The result of mkdirs is ignored, so the path is returned even if the directory could
			// not be created.
			f.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strPath;
	}

	/*
	 * 检测目录是否存在
	 * 
	 * @param strPath 目录路径
	 * 
	 * @return
	 */
	public static File checkDir(String strPath) {

		File file = null;
		if (TextUtils.isEmpty(strPath)) {
			return file;
		}
		file = new File(strPath);
		if (!file.exists() || !file.isDirectory()) {
			file = null;
		}
		return file;
	}

	/*
	 * 检测目录是否存在，没有则建立
	 * 
	 * @param strPath 目录路径
	 * 
	 * @return
	 */
	public static File checkDirAndCreate(String strPath) {
		File file = null;
		if (TextUtils.isEmpty(strPath)) {
			return file;
		}
		file = new File(strPath);
		if (!file.exists() || !file.isDirectory()) {
			// A file occupying the path is removed first; if mkdirs fails, the returned File still
			// may not be a directory.
			file.delete();
			file.mkdirs();
		}
		return file;
	}

	public static boolean checkFileAndDelete(String strPathFile) {

		if (TextUtils.isEmpty(strPathFile)) {
			return false;
		}

		File file = new File(strPathFile);
		if (file.exists()) {
			file.delete();
		}
		// True for any non-empty path, whether or not a file existed or was actually deleted.
		return true;
	}

	/*
	 * 检测文件是否存在
	 * 
	 * @param strPathFile
	 * 
	 * @return
	 */
	public static File checkFile(String strPathFile) {
		File file = null;
		if (TextUtils.isEmpty(strPathFile)) {
			Log.i("info", "checkFile==null");
			return file;
		}
		file = new File(strPathFile);
		if (!file.exists() || !file.isFile()) {
			file = null;
		}
		return file;
	}

	public static boolean startActivity(Context context, Intent intent) {

		boolean bResult = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			bResult = false;
		} catch (SecurityException e) {
			// The NullPointerException catch below also covers a null context.
			bResult = false;
		} catch (NullPointerException e) {
			bResult = false;
		}
		return bResult;
	}

}
