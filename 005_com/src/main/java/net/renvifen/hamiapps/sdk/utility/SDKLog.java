/*
 * Forwards to android.util.Log with every tag prefixed by "HamiSDK.", so the SDK's lines can be
 * filtered together; it has no info or warning level.
 */
package net.renvifen.hamiapps.sdk.utility;

import android.util.Log;

public class SDKLog {

	private static final String PREFIX = "HamiSDK.";

	private SDKLog() { }

	public static void v(String tag, String msg) {
		Log.v(PREFIX + tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(PREFIX + tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(PREFIX + tag, msg);
	}
}
