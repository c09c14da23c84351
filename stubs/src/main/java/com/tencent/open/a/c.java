// Stand-in for the QQ open SDK's log constants: level masks (bits 1..32), file name and sizes.
package com.tencent.open.a;

public class c {
	// every level
	public static final int a = 63;
	// levels that go to the file: debug and above
	public static final int b = 62;
	public static final long c = 8 * 1024 * 1024;
	public static final String d = "qq_open_sdk.log";
	public static final String e = ".log";
	// free bytes external storage needs before the file goes there
	public static final long f = 8 * 1024 * 1024;
	public static final String g = "qq-open-sdk-log";
	public static final int h = 4096;
	public static final int i = android.os.Process.THREAD_PRIORITY_BACKGROUND;
	public static final int m = 63;
	public static final long n = 10 * 1000;
}
