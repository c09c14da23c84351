/*
 * Contract for chat messaging: initSDK takes a JSON config, and the module then sends messages,
 * records and plays voice, and toggles the speakerphone. It syncs messages or pulls older ones for
 * a user or a group by client id and message number, with setSyncLimit taking an interval. destroy
 * ends its use, getVersion returns a version string, and most calls return a boolean.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.ITalkListener;

import org.json.JSONObject;

public interface ITalkSDK {
    void setListener(ITalkListener _listener);

    boolean initSDK(JSONObject config);

    boolean sendMessage(TalkMessageContent talkMessageContent);

    boolean startRecord();

    boolean stopRecord();

    boolean playVoice(String voiceURL);

    boolean stopVoice();

    boolean setSpeakerphone(boolean enable);

    boolean setSyncLimit(int uinterval);

    boolean syncUserMessage(String clientUid);

    boolean syncGroupMessage(String clientGid);

    boolean pullUserOldMessage(String clientUid, int clientMid);

    boolean pullGroupOldMessage(String clientGid, String target, int clientMid);

    boolean destroy();

    String getVersion();

    void setActivity(Activity activity);
}
