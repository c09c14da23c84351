// Stand-in for the WeChat OpenSDK's webpage URL media object.
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    /**
     * No maximum URL length is checked, unlike the SDK.
     */
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }
}
