// Stand-in for the X5 SDK's setup: the X5 core can't be had, pages run on the framework WebView, so
// init reports the core and the view ready (on the main thread, after the call returns, as X5 does).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	public static void initX5Environment(Context context, final PreInitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onCoreInitFinished();
					callback.onViewInitFinished(false);
				}
			}
		});
	}
}
