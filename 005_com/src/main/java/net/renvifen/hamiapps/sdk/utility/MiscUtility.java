/*
 * Static helpers for an SDK: hex decoding, DSA signature checks, launch-mode lookup, a check that
 * the package named by AM_PACKAGE_NAME is installed with the expected signature and version, and
 * reads of telephony and display facts. The methods share no state beyond TAG and can be called in
 * any order. The IMEI, IMSI, CID and LAC readers first check this process's permission and return
 * null when it is denied. Logging is gated by the LOG_DEBUG and LOG_ERROR flags.
 */
package net.renvifen.hamiapps.sdk.utility;

import static net.renvifen.hamiapps.sdk.utility.Constants.LOG_DEBUG;
import static net.renvifen.hamiapps.sdk.utility.Constants.LOG_ERROR;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import java.security.PublicKey;
import java.security.Signature;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;

public class MiscUtility {
	
	private static final String TAG = "MiscUtility";
	
	/**
	 * Decodes two hex characters per byte, so "0aFf" gives {0x0A, (byte)0xFF}, where 255 wraps to
	 * -1. The length is halved with floor division, so a trailing odd character is ignored: "0aF"
	 * gives {0x0A}. A non-hex pair makes parseInt throw NumberFormatException.
	 */
	public static byte[] hexStringToByteArray(String s) {
		if (LOG_DEBUG) SDKLog.d(TAG, "hexStringToByteArray()");
		
		byte[] byteArray = new byte[s.length() / 2];

		for (int i = 0; i < byteArray.length; i++){
			int index = i * 2;
			int value = Integer.parseInt(s.substring(index, index + 2), 16);
			byteArray[i] = (byte) value;
		}

		return byteArray;
	}
	
	/**
	 * Returns false when any argument is null. It also returns false when any exception is raised,
	 * such as no DSA provider, a key of the wrong type or a malformed signature, after logging it.
	 * Locking on the class lets only one thread verify at a time.
	 */
	public synchronized static boolean verifyDSASignature(PublicKey key, byte[] signature, byte[] toBeVerified) {
		if (LOG_DEBUG) SDKLog.d(TAG, "verifyDSASignature()");
		
		boolean result = false;

		if (signature != null && toBeVerified != null && key != null) {
			try {
				Signature dsaSignature = Signature.getInstance("DSA");
				dsaSignature.initVerify(key);
				dsaSignature.update(toBeVerified);
				result = dsaSignature.verify(signature);
			} catch (Exception e) {
				if (LOG_ERROR) SDKLog.e(TAG, e.toString());
			}
		}

		return result;
	}

	/**
	 * Reads the launchMode declared for the activity's own component. NameNotFoundException
	 * propagates if the component is not registered.
	 */
	public static int getLaunchMode(Activity activity) throws NameNotFoundException {
		if (LOG_DEBUG) SDKLog.d(TAG, "getLaunchMode()");
		
		ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
		return ai.launchMode;
	}
	
	/**
	 * Looks up clazz as a component of the context's own package and returns its declared
	 * launchMode.
	 */
	public static int getLaunchMode(Context context, Class clazz) throws NameNotFoundException {
		if (LOG_DEBUG) SDKLog.d(TAG, "getLaunchMode()");
		
		ComponentName cn = new ComponentName(context, clazz);
		ActivityInfo ai = context.getPackageManager().getActivityInfo(cn, 0);
		return ai.launchMode;
	}
	
	/**
	 * Throws AMNotFoundException when the package is absent or none of its signatures matches, and
	 * only then AMNeedUpdateException when the version is too low. An old package with the wrong
	 * signature therefore reports not found. A negative minAMVersion skips the version check.
	 */
	public static void checkValidAM(Context context, int minAMVersion) throws AMNotFoundException, AMNeedUpdateException {
		if (LOG_DEBUG) SDKLog.d(TAG, "checkValidAM()");
		
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(net.renvifen.hamiapps.sdk.Constants.AM_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			if (LOG_ERROR) SDKLog.e(TAG, e.toString());
			throw new AMNotFoundException();
		}

		boolean match = false;
		
		// check signature
		for (int i=0; i<pi.signatures.length; i++) {
			String test = pi.signatures[i].toCharsString();
			if (test.compareTo(net.renvifen.hamiapps.sdk.Constants.SIGNATURE) == 0) {
				match = true;
				break;
			}
		}
		
		if (match == false) throw new AMNotFoundException();
		
		// check version
		if (minAMVersion >= 0) {
			// Example: minAMVersion 5 with versionCode 4 throws, while versionCode 5 passes.
			if (pi.versionCode < minAMVersion) throw new AMNeedUpdateException(); 
		}
	}
	
	/**
	 * Returns null if READ_PHONE_STATE is not granted to this pid and uid, or if there is no
	 * telephony service. Otherwise it returns whatever getDeviceId gives, which may itself be
	 * null.
	 */
	public static String getIMEI(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getIMEI()");

		String imei = null;
		int state = context.checkPermission(android.Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid());

		if (state == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		}

		return imei;
	}

	/**
	 * Follows the same permission path as getIMEI but returns the subscriber id.
	 */
	public static String getIMSI(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getIMSI()");

		String imsi = null;
		int state = context.checkPermission(android.Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid());

		if (state == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		}

		return imsi;
	}
	
	/**
	 * Returns a value only on a GSM phone. It takes the first three characters of the network
	 * operator, so "46692" gives "466". It has no permission check.
	 */
	public static String getMCC(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getMCC()");
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			String networkOperator = tm.getNetworkOperator();
			if (networkOperator != null && networkOperator.length() >= 3) {
				return networkOperator.substring(0, 3);
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike getMCC, it has no phone-type check. It returns everything after the third character,
	 * so "46692" gives "92". It needs at least four characters and returns null otherwise.
	 */
	public static String getMNC(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getMNC()");
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			String networkOperator = tm.getNetworkOperator();
			if (networkOperator != null && networkOperator.length() >= 4) {
				return networkOperator.substring(3);
			}
		}
		
		return null;
	}
	
	/**
	 * Either coarse or fine location permission is enough, since the fine check only runs when
	 * coarse is denied. It returns null unless the phone is GSM and the cell location is a
	 * GsmCellLocation.
	 */
	public static String getCID(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getCID()");

		String cid = null;
		int state = context.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid());

		if (state == PackageManager.PERMISSION_GRANTED
				|| context.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				CellLocation cl = tm.getCellLocation();

				if ( cl != null && cl instanceof GsmCellLocation) {
					GsmCellLocation gcl = (GsmCellLocation)cl;
					// The cell id is rendered in decimal, so an unknown id of -1 comes back as
					// "-1" rather than null.
					cid = Integer.toString(gcl.getCid());
				}
			}
		}

		return cid;
	}

	/**
	 * Follows the same permission and GSM path as getCID but returns the location area code in
	 * decimal.
	 */
	public static String getLAC(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getLAC()");

		String lac = null;
		int state = context.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid());

		if (state == PackageManager.PERMISSION_GRANTED
				|| context.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				CellLocation cl = tm.getCellLocation();

				if ( cl != null && cl instanceof GsmCellLocation) {
					GsmCellLocation gcl = (GsmCellLocation)cl;
					lac = Integer.toString(gcl.getLac());
				}
			}
		}

		return lac;
	}
	
	/**
	 * Returns null only when there is no telephony service. Any type not listed here maps to
	 * "OTHERS".
	 */
	public static String getMobileNetworkType(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getMobileNetworkType()");
		String ret = null;
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			int type = tm.getNetworkType();

	        if (type == TelephonyManager.NETWORK_TYPE_GPRS) { 
	        	ret = new String("GPRS");
			} else if (type == TelephonyManager.NETWORK_TYPE_EDGE) { 
				ret = new String("EDGE");
			} else if (type == TelephonyManager.NETWORK_TYPE_UMTS) { 
				ret = new String("UMTS");
			} else if (type == TelephonyManager.NETWORK_TYPE_1xRTT) { 
				ret = new String("1xRTT");
			} else if (type == TelephonyManager.NETWORK_TYPE_CDMA) { 
				ret = new String("CDMA");
			} else if (type == TelephonyManager.NETWORK_TYPE_EVDO_0) { 
				ret = new String("EVDO_0");
			} else if (type == TelephonyManager.NETWORK_TYPE_EVDO_A) { 
				ret = new String("EVDO_A");
			} else if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) { 
				ret = new String("UNKNOWN");
			} else {
				ret = new String("OTHERS");
			}
		}

		return ret;
	}
	
	/**
	 * Returns the smaller side so the result does not change with orientation: 800x480 in
	 * landscape gives 480.
	 */
	public static int getDisplayWidth(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getDisplayWidth()");
		
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int display_width = display.getWidth();
		int display_height = display.getHeight();
		int ret = display_width <= display_height ? display_width : display_height;
		
		return ret;
	}
	
	/**
	 * Returns the larger side, the counterpart of getDisplayWidth, so 480x800 gives 800 in either
	 * orientation.
	 */
	public static int getDisplayHeight(Context context) {
		if (LOG_DEBUG) SDKLog.d(TAG, "getDisplayHeight()");
		
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int display_width = display.getWidth();
		int display_height = display.getHeight();
		int ret = display_height >= display_width ? display_height : display_width;

		return ret;
	}
}
