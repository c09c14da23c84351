/*
 * Contract for an acceleration module: setters for listener, activity and user token, plus
 * initSDK, enable and disable switches, and read-outs of delay, proxy state and effect.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IAccelerationListener;

public interface IAccelerationSDK {
    void setListener(IAccelerationListener _listener);

    int getNetDelay();

    boolean isProxy();

    boolean canEnable();

    boolean isEnable();

    float getAccelEffect();

    void setUserToken(String token, String uid);

    void enable();

    void disable();

    void setActivity(Activity activity);

    void initSDK();
}
