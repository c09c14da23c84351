/*
 * Contract for a monitor module: initSDK, user info by role and server, and battle info with a
 * timeout, plus battleStart and battleEnd.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IKscMonitorListener;

public interface IKscMonitor {
    void setListener(IKscMonitorListener listener);

    void initSDK();

    void setUserInfo(String roleId, String roleName, String serverId);

    void setBattleInfo(String battleId, long timeout);

    boolean battleStart();

    boolean battleEnd();

    void setActivity(Activity activity);
}
