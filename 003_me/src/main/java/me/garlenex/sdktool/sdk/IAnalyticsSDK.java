/*
 * Contract for an analytics module whose sessions are opened by startSession and closed by
 * stopSession.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

public interface IAnalyticsSDK {
    void startSession();

    void stopSession();

    void setActivity(Activity activity);
}
