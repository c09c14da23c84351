/*
 * Contract that only lets a caller set a listener and the host Activity.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IAsrListener;

public interface IAsrSDK {
    void setListener(IAsrListener listener);

    void setActivity(Activity activity);
}
