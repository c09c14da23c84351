/*
 * Stores and reads strings in a private shared-preferences file named after the package, through
 * the context saved by Tools.init; before init, Tools.context is null and every call throws.
 */
package com.app.kaoi.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences; needs Tools.init first.
 */
public class Preferences {
	private static SharedPreferences prefs() {
		return Tools.context.getSharedPreferences(Tools.context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/** "" when the key was never set. */
	public static String getString(String key) {
		return prefs().getString(key, "");
	}
}
