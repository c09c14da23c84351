/*
 * Gate activity that an app uses as its entry point: each time it resumes, it checks its own
 * launch mode, the presence and version of AM, an optional no-network bypass, and finally the
 * stored license. On success it broadcasts a launch notice to AM, starts the subclass's target
 * activity with the latest launching intent's action, extras and data, and finishes itself. Each
 * failure leads either to a dialog or to a hand-off into AM: a missing license starts AM's license
 * activity for a result, which returns through onActivityResult, and an outdated AM starts AM's
 * update activity. mIntent tracks the latest launching intent, and mDialog tracks the dialog on
 * screen so the lifecycle callbacks can dismiss it. The lifecycle methods are final, so a subclass
 * only supplies getTargetActivity and may override passOnUnavailableDataNetwork.
 */
package net.renvifen.hamiapps.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.ResourceBundle;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.exception.LicenseInvalidException;
import net.renvifen.hamiapps.sdk.exception.LicenseNotFoundException;
import net.renvifen.hamiapps.sdk.exception.NoIMEIException;
import net.renvifen.hamiapps.sdk.exception.NotSupportedException;
import net.renvifen.hamiapps.sdk.license.LicenseInfo;
import net.renvifen.hamiapps.sdk.license.LicenseUtility;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

public abstract class ForwardActivity extends Activity {

	///////////////////////////////////////////////////////////////////////////////////////////// 
	
	private static final String TAG = ForwardActivity.class.getSimpleName();

	//
	// Constants
	//

	private static final int REMOTE_LICENSE_CHECK_REQUEST = 1;
	/**
	 * Lowest AM version accepted; acquireValidLicense passes it to MiscUtility.checkValidAM.
	 */
	private static final int MIN_AM_VERSION = 3;

	//
	// Class fields
	//

	private Intent mIntent;
	
	/**
	 * Dialog currently shown by this gate, kept so onResume, onPause and onDestroy can dismiss it.
	 */
	private Dialog mDialog;

	///////////////////////////////////////////////////////////////////////////////////////////// 
	// Private Static Methods
	///////////////////////////////////////////////////////////////////////////////////////////// 

	private static void feedbackAppLaunch(Activity activity) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "feedbackAppLaunch()");
		
		Intent intent = new Intent();
		
		// The explicit component sends the broadcast only to AM's usage receiver; no reply is
		// expected.
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_USAGE_RECEIVER);
		intent.setAction(Constants.ACTION_APP_LAUNCH);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, activity.getPackageName());
		
		activity.sendBroadcast(intent);
	} // feedbackAppLaunch()
	
	/**
	 * Builds and shows a dialog and returns it, so the caller can keep it in mDialog. The Cancel
	 * listener finishes the activity, so backing out of any dialog closes the gate rather than
	 * leaving it blank.
	 */
	private static Dialog showAlertDialog(final Activity activity,
										String title,
										String message,
										String positiveButtonText, 
										String negativeButtonText, 
										DialogInterface.OnClickListener onClickPositiveButton, 
										DialogInterface.OnClickListener onClickNegativeButton) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "showAlertDialog()");
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(title);
		builder.setMessage(message);
		
    	// A button is added only when both its listener and non-empty text are given; callers pass
    	// a null positive listener to get a single Exit button.
    	if (onClickPositiveButton != null && 
        	positiveButtonText != null && positiveButtonText.length() > 0) {
    		builder.setPositiveButton(positiveButtonText, onClickPositiveButton);
    	}

    	if (onClickNegativeButton != null && 
    		negativeButtonText != null && negativeButtonText.length() > 0) {
    		builder.setNegativeButton(negativeButtonText, onClickNegativeButton);
    	}

    	builder.setOnCancelListener(
    		new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onCancel()");
    				activity.finish();
    			}
    		}
    	);
    	
    	Dialog dialog = builder.create();
    	dialog.show();

    	return dialog;
	}

	/**
	 * Shows a single-button dialog whose Exit button finishes the activity; its texts come from
	 * the "ui" resource bundle, and a missing key makes getString throw MissingResourceException.
	 */
	private static Dialog showAMNotFoundAlertDialog(final Activity activity) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "showHAMNotFoundAlertDialog()");
		
		DialogInterface.OnClickListener onClickNegativeButton = 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
		
		final ResourceBundle resource = ResourceBundle.getBundle("ui");
		String title 				= resource.getString("AM_NOT_FOUND_ALERT_TITLE");
		String message 				= resource.getString("AM_NOT_FOUND_ALERT_MESSAGE");
		String negativeButtonText 	= resource.getString("EXIT");
		
		return showAlertDialog(activity,
							title, 
							message, 
							null, 
							negativeButtonText, 
							null,
							onClickNegativeButton);
	}

	private static Dialog showSoftwareErrorAlertDialog(final Activity activity) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "showSoftwareErrorAlertDialog()");
		
		DialogInterface.OnClickListener onClickNegativeButton = 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
		
		// The same "ui" bundle and Exit key are used as in the AM-not-found dialog.
		final ResourceBundle resource = ResourceBundle.getBundle("ui");
		
		String title 				= resource.getString("SOFTWARE_ERROR_ALERT_TITLE");
		String message 				= resource.getString("SOFTWARE_ERROR_ALERT_MESSAGE");
		String negativeButtonText 	= resource.getString("EXIT");
		
		return showAlertDialog(activity,
							title, 
							message, 
							null, 
							negativeButtonText, 
							null,
							onClickNegativeButton);
	}
	
	/**
	 * The positive button opens Wi-Fi settings without finishing, so when the user comes back,
	 * onResume dismisses this dialog and runs the whole check again.
	 */
	private static Dialog showNoIMEIAlertDialog(final Activity activity) {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "showNoIMEIAlertDialog()");
		
		DialogInterface.OnClickListener onClickPositiveButton = 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
			};

		DialogInterface.OnClickListener onClickNegativeButton = 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
		
		final ResourceBundle resource = ResourceBundle.getBundle("ui");
		String title 				= resource.getString("NO_UUID_ALERT_TITLE");
		String message 				= resource.getString("NO_UUID_ALERT_MESSAGE");
		String positiveButtonText 	= resource.getString("TURN_ON_WIFI");
		String negativeButtonText 	= resource.getString("EXIT");
		
		return showAlertDialog(activity,
							title, 
							message, 
							positiveButtonText, 
							negativeButtonText, 
							onClickPositiveButton, 
							onClickNegativeButton);
	}
	
	/**
	 * The license type is passed through to AM (callers here pass 0); AM's answer comes back in
	 * onActivityResult under REMOTE_LICENSE_CHECK_REQUEST.
	 */
	private static void startAMLicenseActivity(Activity activity, int nLicenseType) {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "startAMLicenseActivity()");
    	
		Intent intent = new Intent();
		
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_LICENSE_ACTIVITY);
		intent.setAction(Constants.ACTION_CHECK_LICENSE);
		intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, activity.getPackageName());
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		intent.putExtra(Constants.KEY_INT_LICENSE_TYPE, nLicenseType);
		
		try {
			activity.startActivityForResult(intent, REMOTE_LICENSE_CHECK_REQUEST);
		} catch (ActivityNotFoundException e) {
        	if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
			// The returned dialog is not stored in mDialog here, so only onActivityResult or a
			// cancel or Exit closes this path.
			showAMNotFoundAlertDialog(activity);
		}
	} // startAMLicenseActivity()
	
	/**
	 * Unlike the license hand-off, this finishes the gate right after AM starts; finish is reached
	 * only when startActivity did not throw.
	 */
	public static void startUpdateAMActivity(Activity activity) {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "startUpdateAMActivity()");
    	
		Intent intent = new Intent();
		
		intent.setClassName(Constants.AM_PACKAGE_NAME, Constants.AM_UPDATE_AM_ACTIVITY);
		intent.setAction(Constants.ACTION_UPDATE_AM);
		intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
		
		try {
			activity.startActivity(intent);
			activity.finish();
		} catch (ActivityNotFoundException e) {
        	if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
			showAMNotFoundAlertDialog(activity);
		}
	} // startUpdateAMActivity()

	/**
	 * Loads the stored license records for this package and type. An empty list goes straight to
	 * LicenseNotFoundException; otherwise an IMEI is required before verifyLicense runs.
	 */
	private static void checkValidLicense(Activity activity, int nLicenseType) 
		throws AMNotFoundException, LicenseNotFoundException, LicenseInvalidException, AMNeedUpdateException, NoIMEIException {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "checkValidLicense()");
		
		String packageName = activity.getPackageName();
		ArrayList<LicenseInfo> array = LicenseUtility.getLicenseInfo(activity, packageName, nLicenseType);
		
		if (array.size() > 0) {
			String imei;
			// The IMEI is read from LicenseUtility.sIMEI inside a block synchronized on
			// LicenseUtility.class.
			synchronized (LicenseUtility.class) {
			    imei = LicenseUtility.sIMEI;
			}
			
			// A null or empty IMEI throws NoIMEIException even when license records exist, which
			// leads to the Wi-Fi dialog.
			if (imei == null || imei.length() <= 0) {
				throw new NoIMEIException();
			}
			
			if (LicenseUtility.verifyLicense(packageName, imei, array)) {
				return;
			}
		}
		
		// Reached both when the list is empty and when verification fails; the caller treats
		// either case as a missing license.
		throw new LicenseNotFoundException();
	} // checkValidLicense()
	
	///////////////////////////////////////////////////////////////////////////////////////////// 
	// Public Abstract Methods
	///////////////////////////////////////////////////////////////////////////////////////////// 

	public abstract Class getTargetActivity();
	
	///////////////////////////////////////////////////////////////////////////////////////////// 
	// Public Overridable Methods
	///////////////////////////////////////////////////////////////////////////////////////////// 

	public boolean passOnUnavailableDataNetwork() {
		// The default of false makes the license check run whatever the network state; returning
		// true lets the target open unchecked when no data network is reported.
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////// 
	// Private Methods
	///////////////////////////////////////////////////////////////////////////////////////////// 

	private void startTargetActivity() {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "startMainActivity()");
    	
    	Class activity = getTargetActivity();
		Intent intent = new Intent();
		
		intent.setClass(this, activity);
		// Copying the action, extras and data lets the target activity see the intent that
		// launched this gate.
		if (mIntent != null) {
			intent.setAction(mIntent.getAction());
			intent.putExtras(mIntent);
			intent.setData(mIntent.getData());
		}
		
		startActivity(intent);
	} // startTargetActivity()
	
	/**
	 * The steps run in order: launch mode, then AM, then the optional network bypass, then the
	 * license check. Only after all of them pass does the gate send the launch broadcast, start
	 * the target and finish.
	 */
	private void acquireValidLicense() {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "acquireValidLicense()");
    	
    	try {
	    	int nLaunchMode = MiscUtility.getLaunchMode(this);
	    	
	    	// Only the standard launch mode is accepted; for example, singleTask raises
	    	// NotSupportedException, and the catch below shows the software error dialog. Any
	    	// exception from getLaunchMode leads there too.
	    	if (nLaunchMode != ActivityInfo.LAUNCH_MULTIPLE) {
	    		throw new NotSupportedException("LaunchMode=" + nLaunchMode + " is not allowed");
	    	}
    	} catch (Exception e) {
    		if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
        	mDialog = showSoftwareErrorAlertDialog(this);
        	return;
    	}
    	
    	try {
    		MiscUtility.checkValidAM(this, MIN_AM_VERSION);
    		// The bypass runs after checkValidAM, so AM must still be present; with no network it
    		// skips both the license check and the launch broadcast.
    		if (passOnUnavailableDataNetwork()) {
        		String dataNetwork = LicenseUtility.getDataNetwork(this);
        		if (dataNetwork == null || dataNetwork.length() <= 0 || dataNetwork.equals("NONE")) {
        			startTargetActivity();
        			finish();
        			return;
        		}
    		}
    		checkValidLicense(this, 0);
    		feedbackAppLaunch(this);
    		startTargetActivity();
    		// Finishing removes the gate from the back stack, so pressing Back in the target does
    		// not return to it.
    		finish();
    	} catch (AMNotFoundException e) {
    		mDialog = showAMNotFoundAlertDialog(this);
    	} catch (LicenseNotFoundException | LicenseInvalidException e) {
			// A missing or invalid license hands off to AM's license activity rather than showing
			// a dialog.
			startAMLicenseActivity(this, 0);
		} catch (AMNeedUpdateException e) {
			startUpdateAMActivity(this);
    	} catch (NoIMEIException e) {
    		mDialog = showNoIMEIAlertDialog(this);
    	} catch (Exception e) {
    		if (Constants.LOG_ERROR) SDKLog.e(TAG, e.toString());
        	mDialog = showSoftwareErrorAlertDialog(this);
    	}
	} // acquireValidLicense()
	
	///////////////////////////////////////////////////////////////////////////////////////////// 
	// Public Methods
	///////////////////////////////////////////////////////////////////////////////////////////// 

	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		// Saved so startTargetActivity can forward the launching intent's contents.
		mIntent = getIntent();
		if (Constants.LOG_VERBOSE) {
			SDKLog.v(TAG, "Action=" + mIntent.getAction());
			SDKLog.v(TAG, "Data=" + mIntent.getData());
		}
	} // onCreate()
	
	@Override
	public final void onNewIntent(Intent intent) { 
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onNewIntent()");
    	
		super.onNewIntent(intent);
		// The new intent replaces the saved one, so the next check forwards its action, extras and
		// data.
		mIntent = intent;
	} // onNewIntent()
	
	@Override
	public final void onStart() {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onStart()");
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "Task Id=" + getTaskId());
		
		super.onStart();
	} // onStart()
	
	@Override
	public final void onRestart() {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onRestart()");
		
		super.onRestart();
	} // onRestart()
	
	@Override
	public final void onResume() {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onResume()");
		
		// Any leftover dialog is cleared before rechecking; for example, returning from Wi-Fi
		// settings closes the old no-IMEI dialog before a fresh check may show a new one.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
		
		super.onResume();
		// The check runs on every resume, not only on creation, so returning from AM or from
		// settings re-evaluates the license.
		acquireValidLicense();
	} // onResume()

	@Override
	public final void onPause() {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onPause()");
		
		// Dismissing on pause keeps a dialog from outliving the window and ensures a fresh one on
		// the next resume.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
		
		super.onPause();
	} // onPause()

	@Override
	public final void onStop() {
		if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onStop()");
		
        super.onStop();
	} // onStop()
	
	@Override
	public final void onDestroy() { 
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onDestroy()");
    	
    	if (mDialog != null && mDialog.isShowing()) {
    		mDialog.dismiss();
    	}
    	
        super.onDestroy();
	} // onDestroy()
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (Constants.LOG_DEBUG) SDKLog.d(TAG, "onActivityResult()");
    	
		switch (requestCode) {
		case REMOTE_LICENSE_CHECK_REQUEST: 
			// A missing result or one that LicenseService.hasValidLicense rejects finishes the
			// gate. A valid result leaves the activity open, and the onResume that follows runs
			// acquireValidLicense again; other request codes are ignored.
			if (data == null || !LicenseService.hasValidLicense(ForwardActivity.this, data.getExtras())) {
				finish();
			}
			break;
		} // switch
	} // onActivityResult()
} // ForwardActivity
