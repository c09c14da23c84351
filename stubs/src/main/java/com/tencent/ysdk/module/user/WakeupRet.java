// Stand-in for Tencent YSDK's wake-up result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "WakeupRet";
    }
}
