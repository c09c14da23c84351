// Stand-in for the Baidu location service host: the service's context while it serves.
package com.baidu.location;

import android.content.Context;

public class ServiceHost {
	public static boolean isServing;
	private static Context context;

	public static Context getServiceContext() {
		return context;
	}

	public static void serve(Context serviceContext) {
		context = serviceContext;
		isServing = serviceContext != null;
	}
}
