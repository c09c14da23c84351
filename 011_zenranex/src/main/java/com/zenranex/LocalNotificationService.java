/*
 * Handles commands sent as service start intents, with the "Status" extra choosing the action.
 * Scheduling sets an RTC wakeup alarm whose PendingIntent restarts this service with
 * ShowNotification and the same content, uri and type. It also records the type in the
 * "local_push" preferences, so cancel-all can find every alarm later. Cancelling builds a bare
 * intent with the type's hash as request code, and this matches the scheduled one because extras
 * are ignored when PendingIntents are compared.
 */
package com.zenranex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * The game's notifications. Local ones are alarms, one per type, that come back to this service
 * as ShowNotification at their time; remote ones are the NoticeReceiver polling service, started
 * and stopped here.
 */
public class LocalNotificationService extends Service {
	/**
	 * Values of the "Status" extra. A missing extra reads as 0, which matches no case and does
	 * nothing.
	 */
	public static final int PushNotification = 1;
	public static final int CancelNotification = 2;
	public static final int CancelAllNotification = 3;
	public static final int PushRemoteNotification = 4;
	public static final int CancelRemoteNotification = 5;
	public static final int ShowNotification = 6;

	private static final String CHANNEL = "mt";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is no command to read.
		if (intent == null)
			return START_NOT_STICKY;
		SharedPreferences types = getSharedPreferences("local_push", Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		String type = intent.getStringExtra("type");
		switch (intent.getIntExtra("Status", 0)) {
		case PushNotification: {
			Intent show = new Intent(this, LocalNotificationService.class).putExtra("Status", ShowNotification)
					.putExtra("content", intent.getStringExtra("content")).putExtra("uri", intent.getStringExtra("uri")).putExtra("type", type);
			// With no "when" extra the alarm is set for now, so it fires at once.
			long when = intent.getLongExtra("when", System.currentTimeMillis());
			// A second push for the same type replaces the first alarm, because the PendingIntent
			// matches and FLAG_UPDATE_CURRENT updates its extras.
			alarms.set(AlarmManager.RTC_WAKEUP, when, pending(show, type));
			// The stored set is copied before adding, because the set getStringSet returns must
			// not be changed in place. Adding a type twice keeps one entry.
			Set<String> all = new HashSet<String>(types.getStringSet("types", new HashSet<String>()));
			all.add(type);
			types.edit().putStringSet("types", all).commit();
			Log.d("LJ", "LJ local push " + type + " at " + when);
			break;
		}
		case CancelNotification:
			alarms.cancel(pending(new Intent(this, LocalNotificationService.class), type));
			Log.d("LJ", "LJ local push " + type + " cancelled");
			break;
		case CancelAllNotification:
			// Each recorded type rebuilds its matching PendingIntent; the record is then removed,
			// so the next cancel-all starts empty.
			for (String t : types.getStringSet("types", new HashSet<String>()))
				alarms.cancel(pending(new Intent(this, LocalNotificationService.class), t));
			types.edit().remove("types").commit();
			Log.d("LJ", "LJ all local pushes cancelled");
			break;
		case ShowNotification:
			// String.valueOf turns a null type into "null", so its hash is always defined. The
			// notification id is the same per type, so a newer notice of one type replaces the
			// older one.
			show(this, String.valueOf(type).hashCode(), intent.getStringExtra("content"));
			break;
		case PushRemoteNotification:
			Log.d("LJ", "LJ remote push for server " + intent.getStringExtra("serverid") + " user " + intent.getStringExtra("userid"));
			// Remote notices come from NoticeReceiver; the server and user ids are only logged.
			startService(new Intent(this, NoticeReceiver.class));
			break;
		case CancelRemoteNotification:
			stopService(new Intent(this, NoticeReceiver.class));
			break;
		}
		return START_NOT_STICKY;
	}

	/** Posts text as the game's notification (channel "mt"); tapping it opens the game. Remote notices come here too. */
	static void show(Context c, int id, String text) {
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists is allowed, so this runs on every
		// post.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, c.getApplicationInfo().loadLabel(c.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// Every notification uses request code 0 and the app's launch intent, so tapping any of
		// them opens the game; auto-cancel removes it once tapped.
		Notification n = new Notification.Builder(c, CHANNEL).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(c.getApplicationInfo().loadLabel(c.getPackageManager())).setContentText(text)
				.setContentIntent(PendingIntent.getActivity(c, 0, open, PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true).build();
		nm.notify(id, n);
	}

	private PendingIntent pending(Intent intent, String type) {
		// Uses the same type-hash request code as the notification id in ShowNotification, so each
		// type has one alarm.
		return PendingIntent.getService(this, String.valueOf(type).hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
