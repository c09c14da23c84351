// Stand-in for the WeChat OpenSDK's text media object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    /**
     * No maximum text length is checked, unlike the SDK.
     */
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
