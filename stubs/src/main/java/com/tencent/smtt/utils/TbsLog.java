// Stand-in for the X5 SDK's log: to logcat.
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
