/*
 * Gathers device and app details for statistics: hardware identifiers, build properties, the app
 * version, today's date and channel names. Several results are cached in static fields after the
 * first call, and the TelephonyManager fetched by getImei or getOperator is then shared by both.
 * Build properties come from getSystemProperties, which calls android.os.SystemProperties.get by
 * reflection. Lookup failures are mostly swallowed, so results may be empty or null rather than an
 * exception.
 */
package com.xiaomi.migamechannel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.wali.gamecenter.channeltwo.v1reader.ChannelReaderUtil;
import com.xiaomi.migamechannel.MiGameChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.zyn.piling.Pile;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoUtils {

	/**
	 * Cached identifier string; once set it is never rebuilt, even if some part was empty on the
	 * first call.
	 */
	private static String sInformation;
	private static String sModel;
	private static String sUserAgent;
	private static String sOsVersion;
	private static String sOperator;
	private static TelephonyManager sTelephonyManager;

	public InfoUtils() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	/**
	 * Builds imei_<imei>|sn_<serial>|mac_<mac>|androidid_<id>. A null part is appended as the text
	 * null by string concatenation; for example, getDeviceId returning null gives imei_null.
	 */
	public static String getInformation(Context context) {
		if (sInformation == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("imei_" + getImei(context));
			sb.append("|");
			sb.append("sn_" + getSystemProperties("ro.serialno"));
			sb.append("|");
			sb.append("mac_" + getMACAddress(context));
			sb.append("|");
			sb.append("androidid_" + getAndroidId(context));
			sInformation = sb.toString();
		}
		return sInformation;
	}

	/**
	 * Returns empty when there is no telephony service, and keeps the empty default if getDeviceId
	 * throws, for instance when permission is missing.
	 */
	private static String getImei(Context ctx) {
		if (sTelephonyManager == null) {
			sTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (sTelephonyManager == null) {
				return "";
			}
		}

		String strImei = "";
		try {
			strImei = sTelephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return strImei;
	}

	private static String getAndroidId(Context ctx) {
		String strANDROID_ID = "";
		try {
			strANDROID_ID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {

		}
		return strANDROID_ID;
	}

	private static String getMACAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A null WifiManager or WifiInfo throws inside the try, which leaves the empty
			// default.
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();

		} catch (Exception e) {
		}
		return macAddress;
	}

	/**
	 * Returns versionCode as a decimal string, so 42 becomes "42"; returns empty if the package
	 * lookup fails.
	 */
	public static String getAppVersion(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return String.valueOf(versionCode);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 格式：yyyyMMdd
	 */
	public static String getDate() {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe; the date
		// follows the device's default time zone.
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String s = formatter.format(date);
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		return s;
	}

	public static String getModel() {
		if (sModel == null) {
			sModel = android.os.Build.MODEL;
		}
		return sModel;
	}

	public static String getOsVersion() {
		if (sOsVersion == null) {
			sOsVersion = getSystemProperties("ro.build.version.release");
		}
		return sOsVersion;
	}

	/**
	 * If getSubscriberId throws or returns null, sOperator stays null and the lookup is repeated
	 * on the next call.
	 */
	public static String getOperator(Context ctx) {
		if (sOperator == null) {
			if (sTelephonyManager == null) {
				sTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				if (sTelephonyManager == null) {
					return "";
				}
			}
			try {
				sOperator = sTelephonyManager.getSubscriberId();
			} catch (Exception e) {
			}
		}
		return sOperator;
	}

	/**
	 * 手机UA
	 */
	public static String get_phone_ua() {
		// Produces manufacturer|model|release|display id|sdk level|device and caches the result
		// after the first build.
		if (sUserAgent == null) {
			StringBuffer sb = new StringBuffer();
			// 如 Xiaomi
			sb.append(getSystemProperties("ro.product.manufacturer"));
			sb.append("|");
			// 如 HTC Desire
			sb.append(getModel());
			sb.append("|");
			// 如 2.2.1
			sb.append(getSystemProperties("ro.build.version.release"));
			sb.append("|");
			// 如 FRG83D
			sb.append(getSystemProperties("ro.build.display.id"));
			sb.append("|");
			// 如 7、8
			sb.append(getSystemProperties("ro.build.version.sdk"));
			sb.append("|");
			// 如 passion
			sb.append(getSystemProperties("ro.product.device"));
			sUserAgent = sb.toString();
		}
		return sUserAgent;
	}

	/**
	 * The result comes only from Constants.channelMap and is null for an unmapped channel.
	 */
	public static String getChannel(Context mContext, MiGameChannel channel) {
		return Constants.channelMap.get(channel);
	}

	/**
	 * Only HuYuGuanWang and XiaoMi get a sub-channel; every other channel returns null. The first
	 * line of the asset meng.sdk.dat is parsed as JSON and its cid field is used. If the asset
	 * cannot be opened or has no cid, ChannelReaderUtil.readChannelId supplies the value instead.
	 */
	public static String getSubChannel(Context mContext,MiGameChannel channel){
		//虎鱼或小米判断一下sub channel
		String subChannel = null;
		if(channel == MiGameChannel.HuYuGuanWang || channel == MiGameChannel.XiaoMi){
			InputStream inputStream = null;

			try {
				inputStream = mContext.getAssets().open("meng.sdk.dat");
				if(inputStream != null){
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					JSONObject dataObj = new JSONObject(bufferedReader.readLine());
					if(dataObj != null){
						subChannel = dataObj.getString("cid");
						Log.i("MiGameStatistics","HuYuGuanWang or Xiaomi Sub Channel:"+subChannel);
					}
				}
			} catch (IOException e) {
			} catch (JSONException e) {
			}
			if(subChannel == null){
				//也判断一下sdk channel
				subChannel = ChannelReaderUtil.readChannelId(mContext);
			}
		}
		return subChannel;
	}

	/**
	 * Returns an empty string when the class or method cannot be reached or the call throws;
	 * otherwise it returns whatever SystemProperties.get gives for the key.
	 */
	private static String getSystemProperties(String key) {
		Class<?> cls;
		String value = "";
		try {
			cls = Class.forName("android.os.SystemProperties");
			Method method = cls.getMethod("get", new Class[] { String.class });
			value = (String) method.invoke(null, new Object[] { key });
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
