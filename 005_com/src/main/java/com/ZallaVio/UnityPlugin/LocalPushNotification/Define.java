/*
 * Holds the channel id that Service creates and Receiver posts to, and the package-prefixed action
 * that Receiver accepts.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.content.Context;

public class Define {

	public static final String CHANNEL_ID = "LocalPushNotification";

	// The broadcast action of this app's local notifications.
	public static String PushAction(Context context)
	{
		return context.getPackageName() + ".LocalPushNotification";
	}
}
