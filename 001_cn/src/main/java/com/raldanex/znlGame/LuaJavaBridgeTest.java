/*
 * Returns the absolute path of the device's primary external storage directory for script callers.
 */
package com.raldanex.znlGame;

import android.os.Environment;

/**
 * Lua 调用的存储路径
 */
public class LuaJavaBridgeTest {

	/**
	 * SD 卡根目录
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
