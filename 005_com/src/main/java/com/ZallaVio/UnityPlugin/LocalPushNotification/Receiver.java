/*
 * Posts one notification per matching alarm broadcast. The text and id come from the intent's
 * extras, and the app label is the title.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Receives the alarm Sender scheduled and shows its text as a notification under its id; tapping
 * it opens the game.
 */
public class Receiver extends BroadcastReceiver {

	private String TAG = this.getClass().getName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other actions are ignored, so only this package's own alarm broadcasts produce a
		// notification.
		if (!Define.PushAction(context).equals(intent.getAction()))
			return;
		String text = intent.getStringExtra("Text");
		// A missing Id extra gives 0, so alarms without one share one slot and replace each other.
		int id = intent.getIntExtra("Id", 0);
		Log.d(TAG, String.format("onReceive : id(%d), text(%s)", id, text));

		// From Android 8 a notification needs a channel, and Service.onCreate creates CHANNEL_ID.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, Define.CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
			.setContentText(text)
			.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The id doubles as the PendingIntent request code, so each notification keeps its own
		// launch intent.
		if (launch != null)
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}
}
