/*
 * Contract for reporting game lifecycle events: the account, role, recharge and battle hooks each
 * take a LogRoleInfo and return a boolean. AbstractLogSDK implements every method as a no-op
 * returning false or null, so an implementation can extend it and override only what it reports.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.entity.LogRoleInfo;

public interface ILogSDK {
    boolean onAccountCreate(LogRoleInfo logRoleInfo);

    boolean onAccountEnter(LogRoleInfo logRoleInfo);

    boolean onRoleCreate(LogRoleInfo logRoleInfo);

    boolean onRoleEnter(LogRoleInfo logRoleInfo);

    boolean onRoleLevelUp(LogRoleInfo logRoleInfo);

    boolean onRoleExit(LogRoleInfo logRoleInfo);

    boolean beforeRecharge(LogRoleInfo logRoleInfo);

    boolean afterRecharge(LogRoleInfo logRoleInfo);

    boolean onBattleStart(LogRoleInfo logRoleInfo);

    boolean onBattleEnd(LogRoleInfo logRoleInfo);

    String getServerMetaInfo();

    void setActivity(Activity activity);
}
