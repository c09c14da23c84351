// Stand-in for the Baidu location SDK's paths: the app's files directory and the fetch address (setting "baidu.location.url").
package com.baidu.location.g;

public class k {
	public static String c() {
		return System.getProperty("baidu.location.url", "http://loc.map.baidu.example/sdk.php");
	}

	public static String h() {
		java.io.File dir = com.tencent.open.utils.d.c();
		return dir == null ? null : dir.getAbsolutePath();
	}
}
