/*
 * Gives every ILogSDK method a do-nothing default, so a subclass overrides only the events it
 * reports. Each boolean event hook returns false, getServerMetaInfo returns null, and setActivity
 * ignores its argument, so a caller cannot tell an unhandled event from a failed one by the result
 * alone.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.entity.LogRoleInfo;
import me.zyn.piling.Pile;

public abstract class AbstractLogSDK implements ILogSDK {

    public AbstractLogSDK() {
        // Touching Pile.class makes that class load whenever any subclass is built; an Exception
        // is swallowed so it does not stop construction.
        try {
            // 引用 Pile 类，使其被加载
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public boolean onAccountCreate(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onAccountEnter(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onRoleCreate(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onRoleEnter(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onRoleLevelUp(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onRoleExit(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean beforeRecharge(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean afterRecharge(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public String getServerMetaInfo() {
        return null;
    }

    @Override
    public boolean onBattleStart(LogRoleInfo logRoleInfo) {
        return false;
    }

    @Override
    public boolean onBattleEnd(LogRoleInfo logRoleInfo) {
        return false;
    }
}
