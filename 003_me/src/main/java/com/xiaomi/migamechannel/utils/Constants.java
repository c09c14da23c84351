/*
 * Holds the fixed endpoint URLs, topic codes and channel identifiers used for game statistics. The
 * two request URLs are built at class load by appending a query prefix to each base address, so
 * callers only append a value. channelMap translates each MiGameChannel to the string that
 * InfoUtils.getChannel returns.
 */
package com.xiaomi.migamechannel.utils;

import com.xiaomi.migamechannel.MiGameChannel;

import java.util.HashMap;

import me.zyn.piling.Pile;

public class Constants {

    // URL
    public static final String DEFAULT_GAME_STATISTICS_URL_BASE = "https://stats.example/1px.gif";
    public static final String DEFAULT_GAME_ROLE_URL_BASE = "https://roles.example/gamecomm/personalcenter/v1/getconfig";
    
    /**
     * Statistics requests take the form base?ac=gm_channel&j=<value>, where MiGameHttpTool appends
     * the string passed to sendStatistics.
     */
    public static final String ANDROID_GAME_STATISTICS_URL = DEFAULT_GAME_STATISTICS_URL_BASE + "?ac=gm_channel&j=";
    /**
     * Role lookups put the token straight after token=, giving base?token=<token>.
     */
    public static final String ANDROID_GAME_ROLE_URL = DEFAULT_GAME_ROLE_URL_BASE + "?token=";

    public static final long RATIO = 1000;//时间计算比例,android是毫秒
    public static final String IDFA = ""; //总传空
    public static final String SDK_VERSION = "1.1.4"; //标志SDK的版本
    public static final String INIT_TITLE = "ini"; //SDK 初始化数据主题
    public static final String MISSION_TITLE = "mis"; //任务(支线线剧情)数据主题
    public static final String LOGIN_TITLE = "hd"; //角色登录数据主题
    public static final String PAY_TITLE = "pay"; //充值数据主题
    public static final String EVENT_TITLE = "evt"; //事件(游戏中相关动作执行)数据主题
    public static final String REGISTER_TITLE = "reg"; //角色注册数据主题
    public static final String UPGRADE_TITLE = "up"; //角色升级数据主题
    public static final String TIME_TITLE = "ti"; //在线时间
    /**
     * Same string as AFTER_RECHARGE, so the value alone does not tell a finished mission from a
     * recharge result.
     */
    public static final String MISSION_SUCCESS = "suc"; //任务成功
    public static final String MISSION_FAILED = "fail";//任务失败
    public static final String MISSION_START = "sta"; //任务开始
    public static final String BEFORE_RECHARGE = "before"; //游戏内点击充值按钮
    public static final String AFTER_RECHARGE = "suc"; //计费SDK 回调充值结果（无论成功失败）

    /**
     * Filled once at class load by the initializer of an anonymous HashMap subclass; a channel
     * with no entry makes getChannel return null. The map is public and mutable, so entries put
     * elsewhere change what getChannel returns for every caller.
     */
    public static HashMap<MiGameChannel,String> channelMap  = new HashMap<MiGameChannel,String>(){
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
            put(MiGameChannel.XiaoMi,"xiaomi_away_1113");
            put(MiGameChannel.Tencent,"xiaomi_away_1114");
            put(MiGameChannel.Baidu,"xiaomi_away_1115");
            put(MiGameChannel.UC,"xiaomi_away_1116");
            put(MiGameChannel.WanDouJia,"xiaomi_away_1117");
            put(MiGameChannel.AnZhi,"xiaomi_away_1118");
            put(MiGameChannel.PPS,"xiaomi_away_1119");
            put(MiGameChannel.PPTV,"xiaomi_away_1120");
            put(MiGameChannel.YY,"xiaomi_away_1121");
            put(MiGameChannel.KuGou,"xiaomi_away_1122");
            put(MiGameChannel.YouKu,"xiaomi_away_1123");
            put(MiGameChannel.KuWo,"xiaomi_away_1124");
            put(MiGameChannel.DangLe,"xiaomi_away_1125");
            put(MiGameChannel.EWan,"xiaomi_away_1126");
            put(MiGameChannel.Wan37,"xiaomi_away_1127");
            put(MiGameChannel.MuZhiWan,"xiaomi_away_1128");
            put(MiGameChannel.OPPO,"xiaomi_away_1129");
            put(MiGameChannel.Lenovo,"xiaomi_away_1130");
            put(MiGameChannel.HuaWei,"xiaomi_away_1131");
            put(MiGameChannel.Gionee,"xiaomi_away_1132");
            put(MiGameChannel.Vivo,"xiaomi_away_1133");
            put(MiGameChannel.CoolPad,"xiaomi_away_1134");
            put(MiGameChannel.SoGou,"xiaomi_away_1135");
            put(MiGameChannel.AppChina,"xiaomi_away_1136");
            put(MiGameChannel.Gfan,"xiaomi_away_1137");
            put(MiGameChannel.Game4399,"xiaomi_away_1138");
            put(MiGameChannel.Others,"xiaomi_away_1140");
            put(MiGameChannel.iTools_Android,"xiaomi_away_1142_android");
            put(MiGameChannel.Letv,"xiaomi_away_1179");
            put(MiGameChannel.HuYuGuanWang,"xiaomi_away_1185");
            put(MiGameChannel.QiHu360,"xiaomi_away_1186");
            put(MiGameChannel.Sina,"xiaomi_away_1187");
            put(MiGameChannel.TouTiao,"xiaomi_away_1188");
            put(MiGameChannel.Meizu,"xiaomi_away_1250");
            put(MiGameChannel.kingsoft,"xiaomi_away_1251");
            put(MiGameChannel.YouLong,"xiaomi_away_1252");
        }
    };

    /**
     * Creating an instance has no effect on the static constants.
     */
    public Constants() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
