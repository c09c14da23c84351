// Stand-in for the WeChat OpenSDK's music URL media object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    /**
     * No maximum URL length is checked, unlike the SDK.
     */
    public boolean checkArgs() {
        return musicUrl != null && musicUrl.length() > 0;
    }
}
