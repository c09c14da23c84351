/*
 * Callbacks for voice conferencing: setup, joining and leaving, connection state, other users
 * joining, leaving or changing their microphone, and lists of speakers as Speaker objects.
 */
package me.garlenex.sdktool.listener;

import java.util.List;

import me.garlenex.sdktool.entity.Speaker;

public interface IVoipListener {
    void onInitResult(final Integer code, final Integer flag, final String message);

    void onJoinConferenceResult(final Integer code, final Integer flag, final String message);

    void onLeaveConferenceResult(final Integer code, final Integer flag, final String message);

    void onConnectState(final Integer code, final Integer flag, final String message);

    void onUserJoinConferenceResult(final String uid);

    void onUserLeaveConferenceResult(final String uid);

    /**
     * open gives the new microphone state for uid.
     */
    void onUserChangeMicState(final String uid, final boolean open);

    void onOtherSpeaks(final List<Speaker> speakers);

}
