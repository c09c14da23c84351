/*
 * Wraps PackageManager lookups for the running package. Failures are printed and mapped to null,
 * an empty string or 0 instead of being thrown.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's own manifest: meta-data, name, version and package.
 */
public class ManifestUtil {

	/**
	 * Returns null when the key is missing.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			// Without the GET_META_DATA flag, the returned ApplicationInfo carries a null metaData
			// bundle.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				Object value = metaData.get(key);
				// Meta-data values can be numbers or booleans, so they are converted to text; an
				// integer 5 comes back as "5".
				return value == null ? null : String.valueOf(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAppName(Context context) {
		// loadLabel returns a CharSequence, which String.valueOf turns into a plain String.
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 requests only the basic fields, and those include versionName and
			// versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
