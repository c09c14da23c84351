// Stand-in for the Baidu location SDK's constants: log tag and network timeout (ms).
package com.baidu.location.g;

public class a {
	public static final String a = "baidu_location_service";
	public static int b = 12000;
}
