/*
 * Contract for push notifications: tags and a user account can be set and cleared, delivery can be
 * limited to a time window, and registration can be paused, resumed or removed; each call returns
 * a boolean.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IPushListener;

public interface IPushSDK {
    void setListener(IPushListener listener);

    boolean addTag(String tag);

    boolean delTag(String tag);

    boolean delTags();

    boolean setUserAccount(String userAccount);

    boolean unsetUserAccount();

    /**
     * The window runs from startHour:startMinute to endHour:endMinute.
     */
    boolean setReceiveTime(int startHour, int startMinute, int endHour, int endMinute);

    boolean unsetReceiveTime();

    boolean registerPush();

    boolean pausePush();

    boolean resumePush();

    boolean unregisterPush();

    void setActivity(Activity activity);
}
