/*
 * Validates the licence result in two steps. First the raw licence text is checked against
 * Constants.PUBLIC_KEY with DSA. Then LicenseUtility compares the parsed LicenseInfo with this
 * package and the IMEI.
 */
package net.renvifen.hamiapps.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.renvifen.hamiapps.sdk.license.LicenseInfo;
import net.renvifen.hamiapps.sdk.license.LicenseUtility;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public class LicenseService {

	private static final String TAG = LicenseService.class.getSimpleName();

	private LicenseService() { }

	/**
	 * Checks the licence the market's licence activity hands back: the data must verify against
	 * the SDK public key and name this package, the given IMEI and the install licence type.
	 */
	public static boolean hasValidLicense(final Context context, final Bundle extras) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "hasValidLicense()");

		if (extras == null) {
			return false;
		}
		final String data = extras.getString(Constants.KEY_STRING_LICENSE_DATA);
		final String signature = extras.getString(Constants.KEY_STRING_LICENSE_SIGNATURE);
		final String imei = extras.getString(Constants.KEY_STRING_IMEI);
		// A missing bundle or any one of the three strings missing means no licence.
		if (data == null || signature == null || imei == null) {
			return false;
		}
		try {
			// The signature arrives as hex text and is decoded to bytes. The data is verified as
			// the bytes of data.getBytes(), which uses the platform's default charset.
			if (!MiscUtility.verifyDSASignature(Constants.PUBLIC_KEY, MiscUtility.hexStringToByteArray(signature), data.getBytes())) {
				if (Constants.LOG_ERROR) SDKLog.e(TAG, "signature error");
				return false;
			}
		} catch (NumberFormatException e) {
			if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
			return false;
		}
		final LicenseInfo licenseInfo = new LicenseInfo();
		licenseInfo.parse(data);
		final ArrayList<LicenseInfo> array = new ArrayList<LicenseInfo>();
		array.add(licenseInfo);
		return LicenseUtility.verifyLicense(context.getPackageName(), imei, array);
	}
}
