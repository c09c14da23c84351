/*
 * System.loadLibrary resolves "game" to the platform's library file and throws
 * UnsatisfiedLinkError if none is found.
 */
package com.selsato.wuxia;

/* 加载游戏的native库
 */
public class Loader {
	public static void load() {
		System.loadLibrary("game");
	}
}
