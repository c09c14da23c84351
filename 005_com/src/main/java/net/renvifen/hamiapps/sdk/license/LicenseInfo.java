/*
 * Parses signed licence text with org.json and compares its three fields with expected values.
 * Call parse before isValid, or every field is still unset.
 */
package net.renvifen.hamiapps.sdk.license;

import org.json.JSONException;
import org.json.JSONObject;

import net.renvifen.hamiapps.sdk.utility.SDKLog;

/**
 * One licence as the market app signs it: a JSON object naming the package, the device IMEI and
 * the licence type.
 */
public class LicenseInfo {

	private static final String TAG = LicenseInfo.class.getSimpleName();

	public static final int INSTALL_LICENSE_TYPE = LicenseUtility.INSTALL_LICENSE;

	private String mPackageName;
	private String mIMEI;
	/**
	 * Stays -1 when the field is missing or the text is not JSON.
	 */
	private int mLicenseType = -1;

	public void parse(final String data) {
		try {
			final JSONObject json = new JSONObject(data);
			mPackageName = json.optString("packageName", null);
			mIMEI = json.optString("IMEI", null);
			mLicenseType = json.optInt("licenseType", -1);
		} catch (JSONException e) {
			if (Constants.LOG_ERROR) {
				SDKLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Null arguments never match, even against fields that were never parsed.
	 */
	public boolean isValid(final String packageName, final String IMEI, final int licenseType) {
		return packageName != null && packageName.equals(mPackageName)
				&& IMEI != null && IMEI.equals(mIMEI)
				&& licenseType == mLicenseType;
	}
}
