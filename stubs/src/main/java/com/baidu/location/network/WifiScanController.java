// Stand-in for the Baidu location Wi-Fi scan controller: starts a scan when asked.
package com.baidu.location.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.baidu.location.ServiceHost;

public class WifiScanController {
	private static final WifiScanController instance = new WifiScanController();
	public int scans;

	public static WifiScanController getInstance() {
		return instance;
	}

	public void triggerScan() {
		handleScanRequest();
	}

	public void handleScanRequest() {
		scans++;
		Context context = ServiceHost.getServiceContext();
		if (context != null) {
			((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
		}
	}
}
