// Stand-in for the Baidu location settings.
package com.baidu.location.support;

public class Config {
	public static long POLL_INTERVAL = 20000;
}
