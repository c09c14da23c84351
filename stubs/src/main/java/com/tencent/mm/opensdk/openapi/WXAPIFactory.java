// Stand-in for the WeChat OpenSDK's factory and for the WeChat app itself: a request is answered by starting the
// game's <package>.wxapi.WXEntryActivity with the response; sign-in answers a code made from the app id and request.
// The user's answer is OK unless a test's own call to setAnswer gives another errCode (cancelled, denied ...).
// The requests the app received are kept in `requests`.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final List<BaseReq> requests = new ArrayList<BaseReq>();
    private static int answer = BaseResp.ErrCode.ERR_OK;

    public static void setAnswer(int errCode) {
        answer = errCode;
    }

    /**
     * checkSignature is ignored, so no check of the WeChat app's signature is made, unlike the
     * SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public boolean registerApp(String id) {
            appId = id;
            registered = id != null && !id.isEmpty();
            Log.i("WXAPI", "registerApp " + id + " -> " + registered);
            return registered;
        }

        public void unregisterApp() {
            registered = false;
        }

        /**
         * Always true here, while the SDK reports whether WeChat is actually installed.
         */
        public boolean isWXAppInstalled() {
            return true;
        }

        /**
         * req.checkArgs() is never called, so a malformed request still gets an answer, whereas
         * the SDK's sendReq returns false.
         */
        public boolean sendReq(BaseReq req) {
            if (!registered) {
                return false;
            }
            requests.add(req);
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                if (answer == BaseResp.ErrCode.ERR_OK) auth.code = Integer.toHexString((appId + "/" + ((SendAuth.Req) req).scope).hashCode());
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else {
                final int type = req.getType();
                resp = new BaseResp() {
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = answer;
            resp.transaction = req.transaction;
            Bundle b = new Bundle();
            resp.toBundle(b);
            Log.i("WXAPI", "sendReq type " + req.getType() + " -> errCode " + resp.errCode);
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        /**
         * Only responses come through here, while the SDK also passes WeChat's requests to
         * handler.onReq.
         */
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle b = intent == null ? null : intent.getExtras();
            if (b == null || !b.containsKey("wx_type")) {
                return false;
            }
            final int type = b.getInt("wx_type");
            BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp(b) : new BaseResp() {
                public int getType() {
                    return type;
                }
            };
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }
}
