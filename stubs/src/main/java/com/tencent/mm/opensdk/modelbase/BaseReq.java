// Stand-in for the WeChat OpenSDK's request base: a transaction id and the bundle form WeChat carries.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_command", getType());
        bundle.putString("wx_transaction", transaction);
        bundle.putString("wx_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("wx_transaction");
        openId = bundle.getString("wx_openid");
    }

    public boolean checkArgs() {
        return true;
    }
}
