/*
 * Lists the kinds of content a website share can carry: plain text, image, link, music or video.
 */
package com.xiaomi.migamechannel;

import me.zyn.piling.Pile;

public enum MiGameOfficialWebsiteShareContentType {
    TextOnly,//纯文本
    Image,//图片
    Link,//链接
    Music,//音频
    Video;//视频

    MiGameOfficialWebsiteShareContentType() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
