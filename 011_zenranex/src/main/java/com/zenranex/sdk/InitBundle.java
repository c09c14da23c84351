/*
 * Every field is public and mutable, with no logic. All of them start as null until the caller
 * fills them in before init.
 */
package com.zenranex.sdk;

import android.app.Activity;

/**
 * What the game hands the channel SDK at init: the activity, the app's id and key, and its channels.
 */
public class InitBundle {
	public Activity context;
	public String type;
	public String appId;
	public String appKey;
	public String channelId;
	public String subChannelId;
}
