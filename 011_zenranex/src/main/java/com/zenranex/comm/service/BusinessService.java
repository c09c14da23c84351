package com.zenranex.comm.service;

import android.os.Handler;
import android.os.Looper;

import com.zenranex.comm.http.MTHttp;

/**
 * Runs portal requests off the main thread and hands each result to its listener on the main
 * thread, so listeners may touch views.
 */
public class BusinessService {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void requestNetWork(final MTHttp request, final MTHttp.OnCompleteListener listener) {
		new Thread() {
			public void run() {
				request.execute();
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onComplete(request.result, request.resultString, request.extString);
					}
				});
			}
		}.start();
	}
}
