/*
 * Holds the string keys shared with SobotPlayerServiceSDK: user-info keys that setUserInfo matches
 * to Information setters, and running keys that startService reads from its JSON argument.
 */
package me.garlenex.moba.sdk.sobot;

import me.zyn.piling.Pile;

public class Constants {
    public static final String UserInfoKey_Uid = "uid";
    public static final String UserInfoKey_UserName = "username";
    public static final String UserInfoKey_RealName = "realname";
    public static final String UserInfoKey_Tel = "tel";
    public static final String UserInfoKey_Email = "email";
    public static final String UserInfoKey_QQ = "qq";
    public static final String UserInfoKey_Remark = "remark";
    public static final String UserInfoKey_Sex = "sex";
    public static final String UserInfoKey_Wechat = "wechat";
    public static final String UserInfoKey_Weibo = "weibo";
    public static final String UserInfoKey_Birthday = "birth";

    /**
     * Keys read from the JSON given to startService; a missing key becomes an empty string there.
     */
    public static final String RunningKey_ServiceGroup = "serviceGroup";
    public static final String RunningKey_Robot = "robot";
    public static final String RunningKey_CustomerService = "customerService";
    
    public Constants()
    {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }
}
