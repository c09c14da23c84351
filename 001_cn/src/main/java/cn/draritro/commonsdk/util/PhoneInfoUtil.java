/*
 * Reads this app's own manifest meta-data and its package version name. Every getter fetches the
 * Bundle again through getMetaData, so nothing is cached. A failed lookup is turned into "", -1, 0
 * or false rather than thrown. The KeyId and QQGameData getters split one pipe-separated value
 * into an array.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取包内 AndroidManifest.xml 的 meta-data（3KWAN_*）与版本信息
 */
public class PhoneInfoUtil {

	/**
	 * 角色数据上报过一次后为 true
	 */
	public static boolean isFirst = false;

	/**
	 * Asks PackageManager for this package's ApplicationInfo with GET_META_DATA. It returns null
	 * when the package is not found, and metaData itself is null when the manifest declares none.
	 */
	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String getMetaString(Context context, String key) {
		Bundle bundle = getMetaData(context);
		// A missing Bundle and a missing key both give "". Callers can't tell an absent key from a
		// configured empty value.
		if (bundle == null || bundle.get(key) == null) {
			return "";
		}
		// String.valueOf also covers numeric meta-data: an Integer stored as 123 comes back as
		// "123".
		return String.valueOf(bundle.get(key));
	}

	/**
	 * 平台渠道号，没有配置时为 -1
	 */
	public static int getplatformChanleId(Context context) {
		Bundle bundle = getMetaData(context);
		if (bundle == null) {
			return -1;
		}
		// Bundle.getInt returns the default -1 both when the key is absent and when the stored
		// value is not an int.
		return bundle.getInt("3KWAN_Platform_ChanleId", -1);
	}

	public static String getGameId(Context context) {
		return getMetaString(context, "3KWAN_GameId");
	}

	public static int getAppId(Context context) {
		Bundle bundle = getMetaData(context);
		// Without a default, getInt yields 0 for an absent key, so 0 means "not configured" here.
		return bundle == null ? 0 : bundle.getInt("3KWAN_AppId");
	}

	public static String getAppIdSting(Context context) {
		return getMetaString(context, "3KWAN_AppId");
	}

	public static String getAppkey(Context context) {
		return getMetaString(context, "3KWAN_AppKey");
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 包内是否配置了平台参数（游戏号与应用号）
	 */
	public static boolean getHasParms(Context context) {
		Bundle bundle = getMetaData(context);
		// Both keys must be present; their values are not checked.
		return bundle != null && bundle.containsKey("3KWAN_GameId") && bundle.containsKey("3KWAN_AppId");
	}

	/**
	 * 3KWAN_KeyId 为 "appid|clientkey"
	 */
	public static String[] getKeyId(Context context) {
		// Splits on an escaped pipe because split takes a regex: "a|b" gives ["a", "b"]. An absent
		// key gives "", which splits to [""] of length 1, so callers must check the length before
		// reading index 1.
		return getMetaString(context, "3KWAN_KeyId").split("\\|");
	}

	/**
	 * 3KWAN_QQGameData 为 "QQ appid|QQ appkey|微信 appid|微信 appkey"
	 */
	public static String[] getQQGameData(Context context) {
		// Expects four parts. If the key is absent, the result is the one-element array [""].
		return getMetaString(context, "3KWAN_QQGameData").split("\\|");
	}

	public static String getRealAppid(Context context) {
		return getMetaString(context, "3KWAN_RealAppId");
	}

	public static String getServiceID(Context context) {
		return getMetaString(context, "3KWAN_ServiceId");
	}

	public static String getGameVersion(Context context) {
		try {
			// Flag 0 asks only for basic PackageInfo; versionName is read from it.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
