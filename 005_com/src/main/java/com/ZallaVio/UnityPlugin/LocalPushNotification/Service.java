/*
 * Creates the notification channel in onCreate on Android 8 and later, so Receiver's notifications
 * have a channel to post to. It offers no binding.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

/**
 * Started once by Sender: it sets up the notification channel that Receiver posts to.
 */
public class Service extends android.app.Service {

	private String TAG = this.getClass().getName();

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d(TAG, "onCreate");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(Define.CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed, which runs the
		// channel setup in onCreate again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
