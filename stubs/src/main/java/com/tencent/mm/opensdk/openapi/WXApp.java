// Stand-in for the WeChat app, which can't be had: it is "installed" when the package manager knows
// com.tencent.mm, records each request the game sends, and delivers a response to the game's
// <package>.wxapi.WXEntryActivity as an intent that IWXAPI.handleIntent reads back.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public final class WXApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** Requests the app received, oldest first. */
    public static final List<BaseReq> requests = new ArrayList<BaseReq>();

    /** The intent WeChat sends back to the game with resp, aimed at the game's wxapi.WXEntryActivity. */
    public static Intent reply(Context game, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().setComponent(new ComponentName(game.getPackageName(), game.getPackageName() + ".wxapi.WXEntryActivity"))
                .putExtras(bundle);
    }

    static final class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public boolean registerApp(String appId) {
            this.appId = appId;
            registered = appId != null && appId.length() > 0 && isWXAppInstalled();
            return registered;
        }

        public void unregisterApp() {
            registered = false;
        }

        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public boolean sendReq(BaseReq req) {
            if (!registered || !req.checkArgs()) {
                return false;
            }
            Log.i("WXApp", "request " + req.getType() + " " + req.transaction + " from app " + appId);
            requests.add(req);
            return true;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || !bundle.containsKey("wx_errcode")) {
                return false;
            }
            BaseResp resp;
            switch (bundle.getInt("wx_command")) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp(bundle);
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    resp.fromBundle(bundle);
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
