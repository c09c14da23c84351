// Stand-in for Tencent YSDK's sign-in result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret, flag = -1, platform;
    public String open_id = "", pf = "", pf_key = "";
    public String accessToken = "", payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
