/*
 * Locates and addresses the Hami market app. checkInstalledAM requires it to be installed at
 * MIN_AM_VERSION or later, and getAMIntent builds intents for its activities only after that
 * check. The update intent and the download URL give a caller a way forward when the check fails.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class SDKService {

	private static final String TAG = SDKService.class.getSimpleName();

	/**
	 * Compared with the market package's versionCode: 2 throws AMNeedUpdateException, while 3 and
	 * above pass.
	 */
	static final int MIN_AM_VERSION = 3;

	private static final String AM_DOWNLOAD_URL = "http://hamiapps.example/download/am_";

	private SDKService() { }

	/**
	 * Built without checkInstalledAM, so it can be made even when the market app is too old;
	 * unlike getAMIntent it adds no package-name extra.
	 */
	public static Intent getUpdateAMIntent(final Context context) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "getUpdateAMIntent()");

		final Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_UPDATE_AM_ACTIVITY);
		intent.setAction(Constants.ACTION_UPDATE_AM);
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		return intent;
	}

	public static String getAMDownloadURL(final Context context) {
		// Lower-cases the type and adds the SDK version as a query. For example, TYPE "Phone" with
		// VERSION 5 gives the base URL followed by phone?sdk=5.
		return AM_DOWNLOAD_URL + Constants.TYPE.toLowerCase() + "?sdk=" + Constants.VERSION;
	}

	/**
	 * The market app must be installed and at least MIN_AM_VERSION for the store and user calls.
	 */
	static void checkInstalledAM(final Context context) throws AMNotFoundException, AMNeedUpdateException {
		final PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(Constants.AM_PACKAGE_NAME, 0);
		} catch (NameNotFoundException e) {
			if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
			throw new AMNotFoundException();
		}
		if (pi.versionCode < MIN_AM_VERSION) {
			throw new AMNeedUpdateException();
		}
	}

	/**
	 * An intent for one of the market app's activities, naming this package and the SDK version.
	 */
	static Intent getAMIntent(final Context context, final String activity, final String action)
			throws AMNotFoundException, AMNeedUpdateException {
		checkInstalledAM(context);
		final Intent intent = new Intent();
		intent.setClassName(Constants.AM_PACKAGE_NAME, activity);
		intent.setAction(action);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, context.getPackageName());
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		return intent;
	}
}
