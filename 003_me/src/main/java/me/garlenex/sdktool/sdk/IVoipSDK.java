/*
 * Contract for voice calls: initSDK with JSON parameters, open or close the engine, enter or exit
 * a conference room, control the mic, mute a user by uid, and set up volume indication.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IVoipListener;

import org.json.JSONObject;

public interface IVoipSDK {
    void setListener(IVoipListener listener);

    boolean initSDK(JSONObject param);

    boolean openEngine();

    boolean closeEngine();

    boolean enterConference(String roomId);

    boolean exitConference();

    boolean openMic();

    boolean closeMic();

    boolean muteUser(String uid, boolean mute);

    boolean enableAudioVolumeIndication(int intervalMS, int smoothValue);

    void setActivity(Activity activity);
}
