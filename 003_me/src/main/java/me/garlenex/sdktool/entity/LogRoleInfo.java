/*
 * Holds one game role's profile, coin, guild and friend data, filled from a JSONObject by
 * parseFromJson. All fields are public and mutable, so callers read and overwrite them directly
 * after parsing, and nothing here validates them or links one field to another.
 */
package me.garlenex.sdktool.entity;

import java.util.List;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class LogRoleInfo {
    /**
     * Sets no fields, so until parseFromJson assigns them, object references stay null and
     * roleLevel and roleVip stay 0.
     */
    public LogRoleInfo(){
        try{
            if(Pile.class.getName() != null){
                return;
            }
        }  catch (Exception e){
            return;
        }
    }

    //账号ID//
    public String accountId;
    //用户角色ID//
    public String roleId;
    //用户角色名称//
    public String roleName;
    //用户角色等级//
    public int roleLevel;
    //用户角色VIP等级//
    public int roleVip;
    //用户角色创建时间//
    public Long roleCreateTime;
    //游戏区服ID//
    public String serverId;
    //游戏区服名称//
    public String serverName;
    //游戏的游戏币名称//
    public String coinName;
    //游戏内1元人民币所兑换游戏币数量，如10//
    public Integer coinRate;
    //用户的游戏币余额//
    public Integer coinBalance;
    //用户在游戏内消费的游戏币//
    public Integer coinPay;
    //用户的订单ID//
    public String coinPayOrderId;
    //用户的帮派/部落/行会ID//
    public String partyId;
    //用户的帮派/部落/行会名称//
    public String partyName;
    //用户的帮派/部落/行会角色ID//
    public String partyRoleId;
    //用户的帮派/部落/行会角色名称//
    public String partyRoleName;
    //用户的好友ID列表//
    public List<String> friends;

    /**
     * Reads each field from the JSON key of the same name through JSONUtils, one call per field,
     * and returns a new instance. jsonRole goes straight to JSONUtils, so JSONUtils decides what a
     * field gets for a null object or a missing key.
     */
    public static LogRoleInfo parseFromJson(JSONObject jsonRole) {
       LogRoleInfo logRoleInfo = new LogRoleInfo();
        logRoleInfo.accountId = JSONUtils.getString(jsonRole, "accountId");
        logRoleInfo.roleId = JSONUtils.getString(jsonRole, "roleId");
        logRoleInfo.roleName = JSONUtils.getString(jsonRole, "roleName");
        // roleLevel and roleVip are primitive int, while coinRate, coinBalance and coinPay are
        // Integer, so only the coin fields can ever hold null.
        logRoleInfo.roleLevel = JSONUtils.getInt(jsonRole,"roleLevel");
        logRoleInfo.roleVip = JSONUtils.getInt(jsonRole, "roleVip");
        logRoleInfo.roleCreateTime = JSONUtils.getLong(jsonRole, "roleCreateTime");
        logRoleInfo.serverId = JSONUtils.getString(jsonRole, "serverId");
        logRoleInfo.serverName = JSONUtils.getString(jsonRole, "serverName");
        logRoleInfo.coinName = JSONUtils.getString(jsonRole, "coinName");
        logRoleInfo.coinRate = JSONUtils.getInt(jsonRole, "coinRate");
        logRoleInfo.coinBalance = JSONUtils.getInt(jsonRole,"coinBalance");
        logRoleInfo.coinPay = JSONUtils.getInt(jsonRole, "coinPay");
        logRoleInfo.coinPayOrderId = JSONUtils.getString(jsonRole, "coinPayOrderId");
        logRoleInfo.partyId = JSONUtils.getString(jsonRole, "partyId");
        logRoleInfo.partyName = JSONUtils.getString(jsonRole, "partyName");
        logRoleInfo.partyRoleId = JSONUtils.getString(jsonRole, "partyRoleId");
        logRoleInfo.partyRoleName = JSONUtils.getString(jsonRole, "partyRoleName");
        logRoleInfo.friends = JSONUtils.getStringList(jsonRole, "friends");
        return logRoleInfo;
    }
}
