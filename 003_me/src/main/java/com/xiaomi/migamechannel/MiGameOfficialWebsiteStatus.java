/*
 * Website states passed to the game by OfficeWebsiteInitialize: closed, open, or open with a
 * notification.
 */
package com.xiaomi.migamechannel;

import me.zyn.piling.Pile;

/*
* 官网状态
* */
public enum MiGameOfficialWebsiteStatus {
    Close,//官网功能关闭
    Normal,//官网功能打开
    Notification;//官网有消息

    MiGameOfficialWebsiteStatus() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
