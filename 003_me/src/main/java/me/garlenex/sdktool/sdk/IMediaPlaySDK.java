/*
 * Contract for playing audio files by path, with start, stop, pause and resume controls and a
 * length query. The unit of the long that getAudioLength returns is left to each implementation.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IMediaPlayListener;

public interface IMediaPlaySDK {
    void setListener(IMediaPlayListener listener);

    /**
     * 开始播放语音文件
     */
    void startPlayAudio(String path);

    /**
     * 停止播放语音文件
     */
    void stopPlayAudio();

    /**
     * 暂停播放语音
     */
    void pausePlayAudio();

    /**
     * 继续播放语音
     */
    void resumePlayAudio();

    /**
     * 获取语音文件的时间长度
     */
    long getAudioLength(String path);

    void setActivity(Activity activity);
}
