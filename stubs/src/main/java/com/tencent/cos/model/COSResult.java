// Stand-in for the Tencent COS v4 result base.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;

    public COSResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
