// Stand-in for the Baidu location dispatcher: counts the refreshes it is asked for.
package com.baidu.location.core;

public class LocationDispatcher {
	private static final LocationDispatcher instance = new LocationDispatcher();
	public int refreshes;

	public static LocationDispatcher getInstance() {
		return instance;
	}

	public void refresh() {
		refreshes++;
	}
}
