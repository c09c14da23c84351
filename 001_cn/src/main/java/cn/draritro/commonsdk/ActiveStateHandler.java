/*
 * Saves an activation flag after a successful server reply. handleMessage parses message.obj as
 * JSON and, when its code field is 0, commits that flag together with the game and channel ids
 * given at construction.
 */
package cn.draritro.commonsdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveStateHandler extends Handler {
	final SdkDelegate manager;
	final SharedPreferences preferences;
	final int gameId;
	final int channelId;

	ActiveStateHandler(SdkDelegate manager, SharedPreferences preferences, int gameId, int channelId) {
		this.manager = manager;
		this.preferences = preferences;
		this.gameId = gameId;
		this.channelId = channelId;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			// message.obj must be a String holding JSON. Bad JSON or a missing code field ends in
			// the catch, and nothing is stored.
			JSONObject object = new JSONObject((String) message.obj);
			if (object.getInt("code") == 0) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isAtive", true);
				editor.putInt("3kwan_gameid", gameId);
				editor.putInt("3kwan_platform_chanleid", channelId);
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
