package com.zenranex.comm.application;

/**
 * Values the whole app shares.
 */
public class Constant {
	/** Sent to the game in SetPlatformInfo as ApkGo: "1" when this APK is the game's own download package. */
	public static String sApkGo = "0";
}
