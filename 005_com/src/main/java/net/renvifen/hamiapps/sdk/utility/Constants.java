/*
 * Mirrors the SDK's two logging switches for code in the utility package.
 */
package net.renvifen.hamiapps.sdk.utility;

public class Constants {

	public static final boolean LOG_DEBUG = net.renvifen.hamiapps.sdk.Constants.LOG_DEBUG;
	public static final boolean LOG_ERROR = net.renvifen.hamiapps.sdk.Constants.LOG_ERROR;
}
