/*
 * Both getters read UnityPlayer.currentActivity at each call; the context getter needs that
 * activity to be non-null.
 */
package com.ZallaVio.UnityPlugin.ServerPushNotification;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Define {

	public static Activity UnityPlayerActivity()
	{
		return UnityPlayer.currentActivity;
	}

	public static Context UnityActivityContext()
	{
		return UnityPlayer.currentActivity.getApplicationContext();
	}
}
