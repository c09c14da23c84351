/*
 * Holds app-wide static state and helpers. InitBaseInfo reads the package name, version, label and
 * telephony values from the given Context into public static fields, and keeps that Context for
 * later calls. The other static helpers build timestamp-based order IDs, format dates, hash
 * strings to MD5 hex, read manifest meta-data, log under the "pay" tag and end the process.
 * getAssestPath depends on the stored Context, so InitBaseInfo must run before it.
 */
package com.app.kaoi.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ConstTool {
	public static String PACKAGE_NAME;
	public static String APP_NAME;
	public static String VERSION_CODE;
	public static String VERSION_NAME;
	public static String IMEI;
	public static String IMSI;
	public static String TEL_NUM;
	public static String DEVICE_ID;
	static Context context;
	/**
	 * Each lookup block has its own catch, so a failed package lookup still lets the telephony
	 * values load. Fields that are not reached keep their prior value, which is null on the first
	 * call.
	 */
	public static void InitBaseInfo(Context activity) {
		context = activity;
		// 程序包名
		try {
			PACKAGE_NAME = activity.getPackageName();
			
			PackageInfo pkg = activity.getPackageManager().getPackageInfo(
					PACKAGE_NAME, 0);
			VERSION_CODE = pkg.versionCode + "";
			VERSION_NAME = pkg.versionName;

			APP_NAME = pkg.applicationInfo
					.loadLabel(activity.getPackageManager()).toString();
		} catch (Exception e) {
			Print("获得版本信息失败!");
		}
		Print("APP_NAME:" + APP_NAME + "   PACKAGE_NAME:" + PACKAGE_NAME
				+ "   VERSION_CODE:" + VERSION_CODE + "   VERSION_NAME:"
				+ VERSION_NAME);
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			DEVICE_ID = mTelephonyMgr.getDeviceId(); // 取出IMEI
			// The field named IMEI receives the SIM serial number. Null or empty results for IMEI
			// and IMSI become "0", while DEVICE_ID and TEL_NUM may stay null.
			IMEI = mTelephonyMgr.getSimSerialNumber();
			IMSI = mTelephonyMgr.getSubscriberId();
			TEL_NUM = mTelephonyMgr.getLine1Number();
			if (IMEI == null || IMEI.isEmpty()) {
				IMEI = "0";
			}
			if (IMSI == null || IMSI.isEmpty()) {
				IMSI = "0";
			}
		} catch (Exception e) {
			Print("获得手机SIM卡信息失!权限不足!");
		}
		Print(" SubscriberId:" + DEVICE_ID + " IMEI:" + IMEI + " IMSI:" + IMSI);
	}

	/**
	 * Reads the key as an int first. getInt yields 0 when the key is absent or not an int, and the
	 * string lookup then runs, so a stored int 0 is also read as a string. A missing metaData
	 * bundle lands in the catch and returns "".
	 */
	@SuppressLint("NewApi")
	static String GetMetaData(ApplicationInfo appInfo, String key) {
		String value = "";
		try {
			value = appInfo.metaData.getInt(key, 0) + "";
			if (value.equals("0")) {
				value = appInfo.metaData.getString(key, "");
			}
		} catch (Exception e) {
			Print("MetaData: Key is " + key + " is geted error!");
		}
		return value;
	}

	public static void Print(String msg) {
		Log.e("pay", "msg:" + msg);
	}

	/**
	 * Starts with the 12-character yyMMddHHmmss timestamp and appends random letters or digits
	 * until the length reaches need. The length check follows the append, so at least one
	 * character is always added: need 20 gives 12+8 characters, and need 5 gives 13.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final String RandomOrderID(int need) {

		Random random = new Random();
		String base = "QWERTYUIOPLKJHGFDSAZXCVBNM0123654789";
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		String fff = format.format(date);
		while (true) {
			fff = fff + base.charAt(random.nextInt(base.length()));
			if (fff.length() >= need)
				return fff;
		}
	}

	/**
	 * Inserts ddd after the timestamp only if the result stays shorter than need. For need 20, ddd
	 * "AB" gives 14 characters followed by 6 random ones. An 8-character ddd is dropped and 8
	 * random characters follow. A need of 12 or less returns the bare timestamp.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final String RandomOrderID(int need, String ddd) {

		Random random = new Random();
		String base = "QWERTYUIOPLKJHGFDSAZXCVBNM0123654789";
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		String fff = format.format(date);
		if (fff.length() + ddd.length() < need)
			fff = fff + ddd;
		while (fff.length() < need) {
			fff = fff + base.charAt(random.nextInt(base.length()));
		}
		return fff;
	}

	@SuppressLint("SimpleDateFormat")
	public static final String GetDateString(String format) {

		Date date = new Date();
		SimpleDateFormat format2 = new SimpleDateFormat(format);
		String fff = format2.format(date);
		return fff;
	}

	/**
	 * Returns the lowercase hex of the MD5 digest of the UTF-8 bytes, or "" when the digest could
	 * not be produced.
	 */
	public static String Md5(String plainText) {
		byte[] secretBytes = null;
		try {
			secretBytes = MessageDigest.getInstance("MD5").digest(
					plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			Print(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Print(e.getMessage());
		}
		if (secretBytes != null) {
			StringBuilder md5HexString = new StringBuilder(secretBytes.length * 2);

			for (byte byteValue : secretBytes) {
				// toHexString drops the leading zero, so this padding turns byte 0x0a into "0a"
				// and keeps the output at 32 characters.
				if ((byteValue & 0xff) < 16) {
					md5HexString.append("0");
				}
				md5HexString.append(Integer.toHexString(byteValue & 0xff));
			}
			return md5HexString.toString();
		}

		return "";
	}
	
	/**
	 * 杀死当前进程，退出整个应用
	 */

	public static final void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Uses the Context stored by InitBaseInfo, which is null until that call.
	 */
	public static final String getAssestPath(){
	    String apkRoot=context.getCacheDir().getPath();
	    return apkRoot;
	}
}
