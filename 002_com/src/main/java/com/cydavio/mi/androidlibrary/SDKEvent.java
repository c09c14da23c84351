/*
 * String constants naming the SDK events for init, login, logout and pay.
 */
package com.cydavio.mi.androidlibrary;

public class SDKEvent {
	public static final String SDKInit="SDKInit";
	public static final String SDKLogin="SDKLogin";
	public static final String SDKLogout="SDKLogout";
	public static final String SDKPay="SDKPay";
}
