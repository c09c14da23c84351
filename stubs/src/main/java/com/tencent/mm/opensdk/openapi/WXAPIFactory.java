// Stand-in for the WeChat OpenSDK's API factory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApp.Api(context, appId);
    }
}
