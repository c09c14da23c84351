/*
 * Contract for a live push module with open and close, microphone control, pause and resume, and a
 * destroy call.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.ILivePushListener;

public interface ILivePushSDK {
    void setListener(ILivePushListener listener);

    void open();

    void close();

    void openMic();

    void closeMic();

    void resume();

    void pause();

    void setActivity(Activity activity);

    void destroy();
}
