/*
 * Two toast helpers: show uses the short duration and showToast the long one. Both need a thread
 * with a Looper, normally the main thread.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
