/*
 * Contract for recording audio with start, stop, pause and resume. No call takes an output path,
 * so the implementation decides where recordings go.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IMediaRecordListener;

public interface IMediaRecordSDK {
    void setListener(IMediaRecordListener listener);

    /**
     * 开始录音
     */
    void startRecordAudio();

    /**
     * 停止录音
     */
    void stopRecordAudio();

    /**
     * 暂停录音
     */
    void pauseRecordAudio();

    /**
     * 继续录音
     */
    void resumeRecordAudio();

    void setActivity(Activity activity);
}
