// Stand-in for Tencent YSDK's billing result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret, flag, platform, payState, provideState, payChannel, realSaveNum;
    public String msg = "", extendInfo = "";

    @Override
    public String toString() {
        return "PayRet ret=" + ret + " flag=" + flag + " payState=" + payState + " realSaveNum=" + realSaveNum;
    }
}
