// Stand-in for the WeChat OpenSDK's image media object: image bytes or a file path.
package com.tencent.mm.opensdk.modelmsg;

import java.io.File;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    /**
     * No size limit is checked here, unlike the SDK.
     */
    public boolean checkArgs() {
        return (imageData != null && imageData.length > 0) || (imagePath != null && new File(imagePath).isFile());
    }
}
