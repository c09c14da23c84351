// Stand-in for the Baidu location SDK's constants: log tag and network timeout (ms).
package com.baidu.location.g;

public class a {
	public static final String a = "BaiduLocation";
	public static int b = 10000;
}
