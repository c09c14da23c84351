/*
 * Wraps one IWXAPI client for WeChat login. Construction registers the app with WeChat using the
 * app id stored under WX_LOGIN_APPID. handleIntent passes incoming intents to a caller-supplied
 * event handler. oAuthByWeiXin sends an authorization request whose reply comes back through that
 * handler. destroy unregisters the client and clears the shared instance, so the next getInstance
 * call registers afresh.
 */
package me.garlenex.sdk.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.garlenex.sdktool.utils.ManifestUtil;
import me.zyn.piling.Pile;

public class WXOAuth {

    public static final String WX_REQ_SCOPE = "snsapi_userinfo";
    public static final String WX_REQ_LOGIN_STATE = "xiaomi_sdk_wx_login";

    private static volatile WXOAuth mInstance = null;
    private IWXAPI mWxApi;

    /**
     * Double-checked locking on the volatile field builds a single instance; the context is used
     * only by the call that creates it, and later contexts are ignored.
     */
    public static WXOAuth getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WXOAuth.class) {
                if (mInstance == null) {
                    mInstance = new WXOAuth(context);
                }
            }
        }

        return mInstance;
    }
    
    private WXOAuth(Context context) {
		// Forces the Pile class to be loaded
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		
        registerToWx(context);
    }
    
    public void registerToWx(Context context) {
        String appId = ManifestUtil.getMetaData(context, "WX_LOGIN_APPID");
        mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        mWxApi.registerApp(appId);

    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        mWxApi.handleIntent(intent, handler);
    }

    /**
     * Returns false without sending when WeChat is not installed; otherwise it returns sendReq's
     * result, so true only means the request went out, and the login outcome arrives later through
     * onResp.
     */
    public boolean oAuthByWeiXin() {
        if (mWxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = WXOAuth.WX_REQ_SCOPE;
            req.state = WXOAuth.WX_REQ_LOGIN_STATE;
            return mWxApi.sendReq(req);
        }

        return false;
    }
    
	public boolean isWXAppInstalled(){
		return mWxApi.isWXAppInstalled();
	}

    public void destroy() {
		if (mWxApi != null) {
			mWxApi.unregisterApp();
		}
    	// After this, getInstance builds and registers a new client; callers must drop this
    	// object, whose client is now unregistered.
    	mInstance = null;
    }    

}
