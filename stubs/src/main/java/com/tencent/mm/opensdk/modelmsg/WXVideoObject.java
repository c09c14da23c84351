// Stand-in for the WeChat OpenSDK's video URL media object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    /**
     * No maximum URL length is checked, unlike the SDK.
     */
    public boolean checkArgs() {
        return videoUrl != null && videoUrl.length() > 0;
    }
}
