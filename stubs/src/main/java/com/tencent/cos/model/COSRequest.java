// Stand-in for the Tencent COS v4 request base.
package com.tencent.cos.model;

public class COSRequest {
    protected String sign;
    protected String downloadUrl;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
