/*
 * Thin wrapper over android.util.Log. The error and debug methods log only when B_LOG_OPEN, taken
 * from BuildConfig.DEBUG, is true, while logD and dev always log. The one-argument forms use the
 * JOFSDK tag.
 */
package com.cydavio.mi.androidlibrary;

import android.util.Log;

public class Logger {
	public static final Boolean B_LOG_OPEN = BuildConfig.DEBUG;
	public static final String JOFSDK = "JOFSDK";

	public static void error(String TAG, String msg, Throwable e) {
		if(B_LOG_OPEN) {
			Log.e(TAG,msg,e);
		}
	}
	public static void error(String TAG,String msg) {
		// dev writes unconditionally first, so with logging on this message appears twice at error
		// level.
		dev(TAG,msg);
		if(B_LOG_OPEN) {
			Log.e(TAG,msg);
		}
	}
	
	public static void error(String msg) {
		dev(msg);
		if(B_LOG_OPEN) {
			Log.e(JOFSDK,msg);
		}
	}
	
	public static void debug(String TAG,String msg) {
		if(B_LOG_OPEN) {
			Log.d(TAG,msg);
		}
	}
	
	public static void debug(String msg) {
		if(B_LOG_OPEN) {
			Log.d(JOFSDK,msg);
		}
	}
	
	public static void logD(String TAG,String msg) {
		Log.d(TAG,msg);
	}
	
	public static void dev(String TAG,String msg) {
		Log.e(TAG,msg);
	}
	
	public static void dev(String msg) {
		Log.e(JOFSDK,msg);
	}
}
