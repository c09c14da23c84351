// Stand-in for the Tencent COS v4 client settings.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSClientConfig {
    private COSEndPoint endPoint;

    /**
     * The end point is stored but never read, since COSClient ignores the config.
     */
    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }
}
