/*
 * Obtains a cloud-messaging registration id for a sender id and hands it to a Unity object method.
 * The id is cached in private preferences together with the app versionCode. Registar reuses the
 * cached id unless the stored version differs from the installed one. Otherwise it checks Play
 * Services and registers on a new thread, then reports and stores the fresh id. Callers set the
 * Unity object and method names before calling Registar.
 */
package com.ZallaVio.UnityPlugin.ServerPushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

public class ISGCMRegistration
{
	private final static String TAG					= "ZallaVio_GoogldCloudRegistration";
	private final static String PROPERTY_REG_ID		= "IS_K3_Registration_ID";
	private final static String PROPERTY_APP_VERSION	= "IS_K3_AppVersion";	
	/**
	 * Request code passed to the Play Services error dialog shown for recoverable errors.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST	= 9000;
	
	private GoogleCloudMessaging gcm		= null;
	/**
	 * True only when the messaging instance was obtained in the constructor; otherwise Registar
	 * does nothing.
	 */
	private boolean				bSystemAviable	= false;
	/**
	 * Resolved when the object is constructed, not at each call.
	 */
	private Context					context			= Define.UnityActivityContext();
	private String					m_sRegID		= "";
	public  String					sUnityCallBackObjectName	= "";
	public  String					sFnOnFinishRegName			= "";
	
	public ISGCMRegistration()
	{
		try
		{
			gcm				= GoogleCloudMessaging.getInstance(context);
			bSystemAviable	= true;
		}
		catch (Exception e)
		{
			Log.d(TAG, e.toString());
			bSystemAviable = false;
		}
	}
	
	public void		Registar(final String sSenderID)
	{
		if(bSystemAviable)
		{
			// Registration proceeds when at least one of the two names is set.
			if(sUnityCallBackObjectName.isEmpty() && sFnOnFinishRegName.isEmpty())
			{
				Log.d(TAG, "Unity Object or CallBack Funtion does not assigned.");
			}
			else 
			{
				Log.d(TAG, "Sender Id: " + sSenderID);
				
				if(!sSenderID.isEmpty())
				{
					if(checkPlayServices())
					{
						Log.d(TAG, "Sender Id: " + sSenderID);
						m_sRegID = getRegistrationId(context);
						
						if(m_sRegID.isEmpty())
						{
							Log.d(TAG, "save reg id is empty.");
							registerInBackground(sSenderID);
						}
						else 
						{	
							// A valid cached id is reported at once on the calling thread, with no
							// network request.
							returnRegistrationResult();
						}
					}
					else
					{
						Log.d(TAG, "No vaild Google Play Services APK found.");
					}
				}
				else
				{
					Log.d(TAG, "Sender ID is Empty");
				}
			}
		}
	}
	
	private boolean checkPlayServices()
	{
		boolean bResult = false; 
		
		try
		{
			int nResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Define.UnityPlayerActivity());
			Log.d(TAG, "Result: " + nResultCode);
			
			// For a recoverable error the dialog is shown but false is still returned, so this
			// call does not register.
			if(nResultCode != ConnectionResult.SUCCESS)
			{
				if(GooglePlayServicesUtil.isUserRecoverableError(nResultCode))
				{
					GooglePlayServicesUtil.getErrorDialog(nResultCode, Define.UnityPlayerActivity(), PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}
				else
				{
					Log.d(TAG, "This Device is not supported with Google Play Services.");
				}
			}
			else
			{
				bResult = true;
			}
		}
		catch(Exception e)
		{
			Log.d(TAG, e.toString());
		}
		
		return bResult;
	}
	
	private String getRegistrationId(Context context)
	{
		String	sRegistrationID;
		
		final SharedPreferences gcmPreferences = getGCMPreferences(context);
		sRegistrationID	= gcmPreferences.getString(PROPERTY_REG_ID, "");
		
		if(sRegistrationID.isEmpty())
		{
			Log.d(TAG, "Registration is not found");
			sRegistrationID = "";
		}
		else
		{
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing registration ID is not guaranteed to work with
			// the new app version.
			int nRegisteredVersion = gcmPreferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			int nCurrentVersion	    = getAppVersion(context);
			
			// With no stored version the MIN_VALUE default differs from the installed versionCode,
			// which also forces re-registration.
			if (nRegisteredVersion != nCurrentVersion)
			{
				Log.d(TAG, "App version is changed.");	
				sRegistrationID = "";
			}			
		}
		
		return sRegistrationID;
	}
	
	private void registerInBackground(final String sFSenderID)
	{
		Log.d(TAG, "Start Registration in Background");
		
		if(gcm != null)
		{		
			try
			{			
				new Thread(new Runnable()
				{								
					@Override
					public void run()
					{
						Log.d(TAG, " run start!");
						
						try
						{
							String sMessage = "";
							
							// Blocking network call, which is why it runs on its own thread; if it
							// throws, nothing is reported or stored.
							m_sRegID = gcm.register(sFSenderID);
							sMessage = " Registration is finished: " + m_sRegID;
							
							Log.d(TAG, sMessage);
		
							// Runs on the background thread, and reports the id before it is
							// saved.
							returnRegistrationResult();
							storeRegistrationId(context);
						}
						catch(Exception e)
						{
							Log.d(TAG, e.toString());
						}
					}
				}).start();				
			}
			catch(Exception e)
			{
				Log.d(TAG, e.toString());
			}
		}
		else
		{
			Log.d(TAG, "registerInBackground(): gcm is null");
		}
	}
	
	private void returnRegistrationResult()
	{
		if(!sUnityCallBackObjectName.isEmpty() || !sFnOnFinishRegName.isEmpty())
		{
			// Sent whenever either name is non-empty, with the id as the message argument.
			UnityPlayer.UnitySendMessage(sUnityCallBackObjectName, sFnOnFinishRegName, m_sRegID);
		}
	}
	
	private void storeRegistrationId(Context context)
	{
		final SharedPreferences gcmPreferences = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		
		Log.d(TAG, "Saving regId on app version " + appVersion);
		
		SharedPreferences.Editor editor = gcmPreferences.edit();
		editor.putString(PROPERTY_REG_ID, m_sRegID);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously, on the background thread when called from
		// registerInBackground.
		editor.commit();
	}
	
	private int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
			.getPackageInfo(context.getPackageName(), 0);
			
			return packageInfo.versionCode;
		}
		catch (Exception e)
		{
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	private SharedPreferences getGCMPreferences(Context context)
	{
		// Preferences file named after the class's simple name, "ISGCMRegistration".
		return context.getSharedPreferences(ISGCMRegistration.class.getSimpleName(), Context.MODE_PRIVATE);
	}
}
