package com.xiaomi.migamechannel;

import me.zyn.piling.Pile;

/**
 * Passed to Initialize. Only XiaoMi adds the device id to reports. The constant is also handed to
 * InfoUtils for channel and sub-channel values.
 */
public enum MiGameChannel {
    XiaoMi,//小米
    Tencent,//腾讯
    Baidu,//百度
    UC,//阿里UC
    WanDouJia,//豌豆荚
    AnZhi,//安智
    PPS,//PPS
    PPTV,//PPTV
    YY,//YY
    KuGou,//酷狗
    YouKu,//优酷
    KuWo,//酷我
    DangLe,//当乐
    EWan,//E玩
    Wan37,//37玩
    MuZhiWan,//拇指玩
    OPPO,//OPPO
    Lenovo,//联想
    HuaWei,//华为
    Gionee,//金立
    Vivo,//Vivo
    CoolPad,//酷派
    SoGou,//搜狗
    AppChina,//应用汇
    Gfan,//机锋
    Game4399,//4399
    Others,//其它
    iTools_Android,//iTools(Android版)
    HuYuGuanWang,
    QiHu360,//奇虎360
    Sina,//新浪
    TouTiao,//头条
    Letv,//乐视
    Meizu,//魅族
    kingsoft,//金山
    YouLong;//游龙

    MiGameChannel() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
