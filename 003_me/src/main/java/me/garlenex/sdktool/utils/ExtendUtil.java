/*
 * Builds device and channel identifier strings from telephony, Wi-Fi, settings and system-property
 * values. getDeviceId joins four labelled parts into one string and caches it in a static field
 * for the life of the process. getMiDeviceId and getMiChannelId wrap a value in a one-key JSON
 * object and pass its text through getMiEncodeString. The IMEI lookup depends on PermissionUtil
 * having an activity set. Each part lookup returns an empty string, or whatever the platform call
 * returned, when it fails.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import me.zyn.piling.Pile;

import org.json.JSONObject;

public class ExtendUtil {
	private static TelephonyManager mTelephonyManager = null;
	private static String deviceIdString = null;
	
	public ExtendUtil() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
	
	public static String getDeviceId(Context activity) {
		// Computed only once, so a later permission grant or Wi-Fi change doesn't refresh the
		// cached value. The format is imei_X|sn_Y|mac_Z|androidid_W. An empty part is written as
		// imei_ and a null part as imei_null.
		if (deviceIdString == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("imei_" + getDeviceImei(activity));
			buffer.append("|");
			buffer.append("sn_" + getSystemProperties("ro.serialno"));
			buffer.append("|");
			buffer.append("mac_" + getWifiMac(activity));
			buffer.append("|");
			buffer.append("androidid_" + getAndroidId(activity));
			deviceIdString = buffer.toString();
		}
		return deviceIdString;
	}
	
	public static String getDeviceImei(Context activity) {
		// 判断权限
		if (!PermissionUtil.getInstance().isPermissionGranted("android.permission.READ_PHONE_STATE")) {
			return "";
		}
		
		// The TelephonyManager from the first context is kept statically and reused for later
		// calls with other contexts.
		if (mTelephonyManager == null) {
			try {
				mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (mTelephonyManager == null) {
				return "";
			}
		}
		
		return mTelephonyManager.getDeviceId();
	}
	
	public static String getAndroidId(Context activity) {
		String ANDROID_ID = "";
		try {
			ANDROID_ID = android.provider.Settings.Secure.getString(activity.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ANDROID_ID;
	}
	
	public static String getWifiMac(Context activity) {
		WifiManager wm;
		String mac = "";
		try {
			wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wif = wm.getConnectionInfo();
			mac = wif.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	public static String getSystemProperties(String tag) {
		String mSystemId = "";
		try {
			// android.os.SystemProperties is hidden platform API, so it is reached through
			// reflection. Any failure leaves the result empty.
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			Method sysMethod = SystemProperties.getMethod("get", String.class);
			mSystemId = (String) sysMethod.invoke(null, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSystemId;
	}
	
	public static String getMiEncodeString(String source, String charsetName) {
		String encodeResult = "";
		try {
			// URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks. Each = padding
			// character is then replaced by a dot. Example: 4 input bytes encode to 8 characters
			// ending in ==, which become two dots. An unsupported charset name leaves the result
			// as the empty string.
			encodeResult = Base64.encodeToString(source.getBytes(charsetName), Base64.URL_SAFE | Base64.NO_WRAP);
			encodeResult = encodeResult.replaceAll("=", ".");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return encodeResult;
	}
	
	public static String getMiDeviceId(Context activity) {
		JSONObject jsonObject = new JSONObject();
		// JSONUtils.setValue writes "" for a null string, so key "i" is always present.
		JSONUtils.setValue(jsonObject, "i", getDeviceId(activity));
		
		return getMiEncodeString(jsonObject.toString(), "utf-8");
	}
	
	public static String getMiChannelId(Context activity, String channel) {
		JSONObject jsonObject = new JSONObject();
		JSONUtils.setValue(jsonObject, "ch", channel);
		
		return getMiEncodeString(jsonObject.toString(), "utf-8");
	}
}
