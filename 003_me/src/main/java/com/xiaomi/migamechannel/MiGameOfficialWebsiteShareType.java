/*
 * Lists the targets a website share can go to: the default share, Moments, WeChat, Weibo, QQ and
 * QZone.
 */
package com.xiaomi.migamechannel;

import me.zyn.piling.Pile;

public enum MiGameOfficialWebsiteShareType {
    Default,// 默认分享
    Moments,
    WeChat,// 微信
    Weibo,// 微博
    QQ,// qq
    QZone;//QQ空间

    MiGameOfficialWebsiteShareType() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
