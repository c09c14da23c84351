// Stand-in for the QQ open SDK's device utilities: device line for the log header, app files directory.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class d {
	public static String b() {
		return "model:" + Build.MODEL + " sdk:" + Build.VERSION.SDK_INT;
	}

	public static File c() {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return context.getFilesDir();
		} catch (Exception e) {
			return new File(System.getProperty("java.io.tmpdir"));
		}
	}
}
