/*
 * Forwards game analytics events from the shared SDK framework to LibraSDK. The constructor
 * registers an ActivityListener with SDK that passes activity creation and permission results to
 * LibraCycle, then initializes LibraSDK with the config's appId and appKey. Each logging callback
 * maps LogRoleInfo fields into positional LibraSDK calls, repeating accountId and the server id
 * and name across paired slots. getServerMetaInfo packages Libra and channel identifiers as a JSON
 * string.
 */
package me.garlenex.sdk.libra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.librasdk.libraSDK.LibraCycle;
import com.xiaomi.librasdk.libraSDK.LibraSDK;
import com.xiaomi.migamechannel.MiGameStatistics;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.LogRoleInfo;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.sdk.AbstractLogSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class LibraLogSDK extends AbstractLogSDK{
    public LibraLogSDK(Context context,SDKConfig config){
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        // Registered before initLibraSDK, so LibraCycle.onCreate also receives activities created
        // during startup; onResume and onPause are empty, so Libra gets only creation and
        // permission results from here.
        SDK.getInstance().addActivityListener(new ActivityListener(){
            {
                try {
                    Pile.class.getName();
                } catch (Exception e1) {}
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                LibraCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCreate(Activity activity, Bundle instances) {
                LibraCycle.onCreate(activity);
            }
        });


        LibraSDK.setSandboxEnabled(false);
        LibraSDK.setLogEnabled(true);
        // The context is cast to Application, so passing an Activity or any other Context throws
        // ClassCastException.
        LibraSDK.initLibraSDK(config.getString("appId"), config.getString("appKey"),(Application) context);

    }


    /**
     * No per-activity state is kept; LibraCycle gets its activity through the listener's onCreate
     * instead.
     */
    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public boolean afterRecharge(LogRoleInfo logRoleInfo) {
        // accountId fills both account slots and serverId/serverName are passed twice. The role's
        // extra slot gets "" and the serverVersion slot gets null. The amount is coinPay in "CNY".
        LibraSDK.onRecharge(logRoleInfo.accountId, logRoleInfo.accountId,
                logRoleInfo.roleId, "", logRoleInfo.roleLevel, logRoleInfo.roleName,
                logRoleInfo.serverId, logRoleInfo.serverName, (String) null,
                logRoleInfo.serverId, logRoleInfo.serverName, logRoleInfo.coinPayOrderId,
                logRoleInfo.coinPay, "CNY");
        return true;
    }

    @Override
    public boolean beforeRecharge(LogRoleInfo logRoleInfo) {
        // Returns false without reporting; only afterRecharge sends recharge data to Libra.
        return false;
    }

    @Override
    public boolean onAccountCreate(LogRoleInfo logRoleInfo) {
        // Account events carry no role, so there are seven arguments: accountId twice, serverId
        // and serverName, the null slot, then serverId and serverName again, as in the server part
        // of afterRecharge.
        LibraSDK.onAccountCreate(logRoleInfo.accountId,logRoleInfo.accountId,
                logRoleInfo.serverId,logRoleInfo.serverName,(String) null,
                logRoleInfo.serverId,logRoleInfo.serverName);
        return true;
    }

    @Override
    public boolean onAccountEnter(LogRoleInfo logRoleInfo) {
        // Same argument layout as onAccountCreate, reported as an account login.
        LibraSDK.onAccountLogin(logRoleInfo.accountId,logRoleInfo.accountId,
                logRoleInfo.serverId,logRoleInfo.serverName,(String) null,
                logRoleInfo.serverId,logRoleInfo.serverName);
        return true;
    }

    /**
     * Battle events make no Libra call yet return true, while beforeRecharge and onRoleExit return
     * false.
     */
    @Override
    public boolean onBattleStart(LogRoleInfo logRoleInfo) {
        return true;
    }

    @Override
    public boolean onBattleEnd(LogRoleInfo logRoleInfo) {
        return true;
    }

    @Override
    public boolean onRoleCreate(LogRoleInfo logRoleInfo) {
        // Role events use the same eleven leading arguments as afterRecharge: accountId twice,
        // roleId, an empty extra, level, name, server id and name, the null slot, then server id
        // and name again.
        LibraSDK.onRoleCreate(logRoleInfo.accountId,logRoleInfo.accountId,
                logRoleInfo.roleId,"",logRoleInfo.roleLevel,logRoleInfo.roleName,
                logRoleInfo.serverId,logRoleInfo.serverName,(String) null,
                logRoleInfo.serverId,logRoleInfo.serverName);
        return true;
    }

    @Override
    public boolean onRoleEnter(LogRoleInfo logRoleInfo) {
        // Identical arguments to onRoleCreate, sent as a role login.
        LibraSDK.onRoleLogin(logRoleInfo.accountId,logRoleInfo.accountId,
                logRoleInfo.roleId,"",logRoleInfo.roleLevel,logRoleInfo.roleName,
                logRoleInfo.serverId,logRoleInfo.serverName,(String) null,
                logRoleInfo.serverId,logRoleInfo.serverName);
        return true;
    }

    @Override
    public boolean onRoleExit(LogRoleInfo logRoleInfo) {
        // Role exit makes no Libra call and returns false.
        return false;
    }

    @Override
    public boolean onRoleLevelUp(LogRoleInfo logRoleInfo) {
        // Sends whatever roleLevel logRoleInfo holds; no separate previous level is passed.
        LibraSDK.onRoleLevelUp(logRoleInfo.accountId,logRoleInfo.accountId,
                logRoleInfo.roleId,"",logRoleInfo.roleLevel,logRoleInfo.roleName,
                logRoleInfo.serverId,logRoleInfo.serverName,(String) null,
                logRoleInfo.serverId,logRoleInfo.serverName);
        return true;
    }

    @Override
    public String getServerMetaInfo() {
        // Stays null if building the JSON throws, so callers get null instead of a partial object.
        String res = null;
        try {
            JSONObject data = new JSONObject();
            // Two keys are written: libraMeta from LibraSDK.getMetaInfo and channelEncryptionId
            // from MiGameStatistics.getChannelId.
            JSONUtils.setValue(data, "libraMeta", LibraSDK.getMetaInfo());
            JSONUtils.setValue(data, "channelEncryptionId", MiGameStatistics.getChannelId());
            res = data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
