// Stand-in for the WeChat OpenSDK's request base: a request the game sends to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /**
     * The bundle keys differ from the OpenSDK's _wxapi_ keys.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_type", getType());
        bundle.putString("wx_transaction", transaction);
    }
}
