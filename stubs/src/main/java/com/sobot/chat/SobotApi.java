// Stand-in for the Sobot customer-service SDK: the chat service can't be had, so opening a chat
// logs the settings the service would be given; without an app key no chat opens.
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {
	public static void startSobotChat(Context context, Information info) {
		if (context == null || info == null || info.getAppkey() == null || info.getAppkey().isEmpty()) {
			Log.e("SobotApi", "no app key: chat not opened");
			return;
		}
		Log.i("SobotApi", "chat opened " + info);
	}
}
