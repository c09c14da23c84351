/*
 * Thin wrappers over Log.i. One writes under the fixed tag commonsdk, one under the caller's tag,
 * and one joins a role's fields into one line.
 */
package cn.draritro.commonsdk.util;

import android.util.Log;

import cn.draritro.commonsdk.entry.CommonSdkExtendData;

/**
 * SDK 日志，标签 commonsdk
 */
public class Logger {

	public static void log(String msg) {
		Log.i("commonsdk", msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * extendData must not be null. String fields that are null are concatenated as the text
	 * "null".
	 */
	public static void logExtendData(CommonSdkExtendData extendData) {
		log("extendData: roleId=" + extendData.getRoleId() + " roleName=" + extendData.getRoleName()
				+ " roleLevel=" + extendData.getRoleLevel() + " serverId=" + extendData.getServerId()
				+ " serverName=" + extendData.getServerName() + " roleCTime=" + extendData.getRoleCTime());
	}
}
