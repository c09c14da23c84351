// Stand-in for the Baidu location Wi-Fi state: available while Wi-Fi is enabled.
package com.baidu.location.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.baidu.location.ServiceHost;

public class WifiState {
	private static final WifiState instance = new WifiState();

	public static WifiState getInstance() {
		return instance;
	}

	public boolean isAvailable() {
		Context context = ServiceHost.getServiceContext();
		return context != null && ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}
}
