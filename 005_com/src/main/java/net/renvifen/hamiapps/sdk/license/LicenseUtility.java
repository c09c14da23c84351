/*
 * Reads license rows from a content provider and keeps only those whose data string passes a DSA
 * signature check against the SDK public key, parsing each one into a LicenseInfo. The
 * package-and-flag overload builds the query URI and hands it to the URI overload, and
 * verifyLicense then tests that list against a package and device identifier. A static field keeps
 * the identifier column of the last row read. A separate query returns the data-network string.
 */
package net.renvifen.hamiapps.sdk.license;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class LicenseUtility {

	private static final String TAG = LicenseUtility.class.getSimpleName();

	public static final int INSTALL_LICENSE = 0;

	/**
	 * Set under the class lock from every row getLicenseInfo reads, including rows whose signature
	 * fails, so it ends up holding the last row's value; it stays null until some row has been
	 * read.
	 */
	public static String sIMEI = null;


	private LicenseUtility() { }


	/**
	 * Stops at the first license that passes isValid for the install type and returns true; an
	 * empty list gives false, and a null list throws.
	 */
	public static boolean verifyLicense(final String packageName, final String IMEI, final ArrayList<LicenseInfo> licenses) {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "verifyLicense()");
		}
		for (int i = 0; i < licenses.size(); i++) {
			LicenseInfo licenseInfo = licenses.get(i);
			if (licenseInfo.isValid(packageName, IMEI, LicenseInfo.INSTALL_LICENSE_TYPE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null cursor from the resolver becomes AMNotFoundException. Rows with null data, null
	 * signature or a failed check are logged and skipped, so the list can be shorter than the row
	 * count, or empty.
	 */
	public static ArrayList<LicenseInfo> getLicenseInfo(final Context context, final Uri uri) throws AMNotFoundException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getLicenseInfo(Context, Uri)");
		}
		final ArrayList<LicenseInfo> ret = new ArrayList<LicenseInfo>();
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			throw new AMNotFoundException();
		}

		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "cursor.count=" + cursor.getCount());
		}

		if (cursor.moveToFirst()) {
			// Indexes are looked up once for the whole cursor; an absent column yields -1.
			final int dataColumnIndex = cursor.getColumnIndex(Constants.LICENSE_DATA);
			final int signatureColumnIndex = cursor.getColumnIndex(Constants.LICENSE_SIGNATURE);
			final int IMEIColumnIndex = cursor.getColumnIndex(Constants.DEVICE_IMEI);
			while (!cursor.isAfterLast()) {
				final String data = cursor.getString(dataColumnIndex);
				final String signature = cursor.getString(signatureColumnIndex);
				final String IMEI = cursor.getString(IMEIColumnIndex);
				synchronized (LicenseUtility.class) {
					sIMEI = IMEI;
				}
				// The signature column is hex text decoded to bytes, checked against the data
				// string's bytes in the platform default charset.
				if (data != null && signature != null &&
						MiscUtility.verifyDSASignature(net.renvifen.hamiapps.sdk.Constants.PUBLIC_KEY, MiscUtility.hexStringToByteArray(signature), data.getBytes())) {
					LicenseInfo licenseInfo = new LicenseInfo();
					licenseInfo.parse(data);
					ret.add(licenseInfo);
				}
				else {
					if (Constants.LOG_ERROR) {
						SDKLog.e(TAG, "signature error");
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}

	public static ArrayList<LicenseInfo> getLicenseInfo(final Context context, final String packageName, final int licenseFlag) throws AMNotFoundException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getLicesneInfo()");
		}
		// Rejects a null context, a null or empty package name, and a negative flag before any
		// query runs.
		if (context == null || packageName == null || packageName.length() <= 0 || licenseFlag < 0) {
			throw new IllegalArgumentException();
		}
		// For example, package "com.example.app" with INSTALL_LICENSE (0) queries
		// LICENSE_CONTENT_URI followed by "/com.example.app/0".
		final Uri uri = Uri.withAppendedPath(Constants.LICENSE_CONTENT_URI, packageName + "/" + Integer.toString(licenseFlag));

		return getLicenseInfo(context, uri);
	}

	/**
	 * Returns the dataNetwork column of the first row, or null when the cursor has no rows; a null
	 * cursor throws AMNotFoundException.
	 */
	public static String getDataNetwork(final Context context) throws AMNotFoundException {
		if (Constants.LOG_DEBUG) {
			SDKLog.d(TAG, "getDataNetwork()");
		}
		String dataNetwork = null;
		Cursor cursor = context.getContentResolver().query(Constants.DEVICE_DATA_NETWORK_CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			throw new AMNotFoundException();
		}
		if (cursor.moveToFirst()) {
			final int dataNetworkColumnIndex = cursor.getColumnIndex(Constants.DEVICE_DATA_NETWORK);
			dataNetwork = cursor.getString(dataNetworkColumnIndex);
		}
		cursor.close();
		return dataNetwork;
	}
}
