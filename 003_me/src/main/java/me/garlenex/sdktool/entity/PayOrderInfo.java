/*
 * Carries one payment order: its amount, coin settings, buyer role, server, and free-form CP and
 * channel strings, built from a JSONObject by parseJson. Fields are public and unvalidated, and
 * unlike LogRoleInfo, every numeric field here is a boxed Integer.
 */
package me.garlenex.sdktool.entity;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class PayOrderInfo {
    /**
     * Leaves every field at its default, which is null for all of them because none is a
     * primitive.
     */
    public PayOrderInfo(){
        try{
            if(Pile.class.getName() != null){

            }
        }  catch (Exception e){

        }
    }

    //游戏方订单号//
    public String payOrderId;
    //交易金额//
    public Integer payAmount;
    //游戏的游戏币名称//
    public String coinName;
    //1元人民币所兑换游戏币数量，如10//
    public Integer coinRate;
    //账号ID//
    public String accountId;
    //用户角色ID//
    public String roleId;
    //用户角色名称//
    public String roleName;
    //用户角色等级//
    public Integer roleLevel;
    //用户角色VIP等级//
    public Integer roleVip;
    //用户的游戏币余额//
    public Integer coinBalance;
    //用户的帮派/部落/行会名称//
    public String partyName;
    //游戏区服ID//
    public String serverId;
    //游戏区服名称//
    public String serverName;
    //CP自定义信息//
    public String cpInfo;
    //渠道信息//
    public String channelInfo;

    /**
     * Copies each JSON key of the same name into the matching field through JSONUtils and returns
     * the new object. Whatever JSONUtils returns for an absent key is stored as is, and no
     * defaults are applied here.
     */
    public static PayOrderInfo parseJson(JSONObject jsonPay) {
        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.payOrderId = JSONUtils.getString(jsonPay, "payOrderId");
        payInfo.payAmount = JSONUtils.getInt(jsonPay, "payAmount");
        payInfo.coinName = JSONUtils.getString(jsonPay, "coinName");
        payInfo.coinRate = JSONUtils.getInt(jsonPay, "coinRate");
        payInfo.accountId = JSONUtils.getString(jsonPay, "accountId");
        payInfo.roleId = JSONUtils.getString(jsonPay, "roleId");
        payInfo.roleName = JSONUtils.getString(jsonPay, "roleName");
        payInfo.roleLevel = JSONUtils.getInt(jsonPay, "roleLevel");
        payInfo.roleVip = JSONUtils.getInt(jsonPay, "roleVip");
        payInfo.coinBalance = JSONUtils.getInt(jsonPay, "coinBalance");
        payInfo.partyName = JSONUtils.getString(jsonPay, "partyName");
        payInfo.serverId = JSONUtils.getString(jsonPay, "serverId");
        payInfo.serverName = JSONUtils.getString(jsonPay, "serverName");
        payInfo.cpInfo = JSONUtils.getString(jsonPay, "cpInfo");
        payInfo.channelInfo = JSONUtils.getString(jsonPay, "channelInfo");
        return payInfo;
    }
}
