/*
 * Saves the application context rather than the one passed in, so an Activity given to init is not
 * kept; Preferences reads the field directly.
 */
package com.app.kaoi.tool;

import android.content.Context;

/**
 * Holds the application context for the other tools; call init before using Preferences.
 */
public class Tools {
	static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
