// Stand-in for the Tencent COS v4 upload result.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;

    public PutObjectResult(int code, String msg) {
        super(code, msg);
    }
}
