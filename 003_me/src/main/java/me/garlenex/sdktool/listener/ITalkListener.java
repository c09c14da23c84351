/*
 * Callbacks for chat: setup, connection state, the outcome of a sent message, each incoming
 * TalkMessageContent, and voice recording and playback results.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.entity.TalkMessageContent;

public interface ITalkListener {
    void onInitResult(final Integer code, final Integer flag, final String message);

    void onConnectState(final Integer code, final Integer flag, final String message);

    void onSendMessageResult(final Integer code, final Integer flag, final String message, final String eMsgId);

    void onReceiveMessage(final TalkMessageContent talkMessageContent);

    /**
     * Delivers the recorded file's path and duration alongside the code, flag and message.
     */
    void onRecordResult(final Integer code, final Integer flag, final String message, final String filePath, final Long fileDuration);

    void onPlayVoiceResult(final Integer code, final Integer flag, final String message);
}
