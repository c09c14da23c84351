/*
 * Callback contract for WeChat SDK events: lifecycle hooks that receive the IWXAPIEventHandler
 * along with the hosting Activity or Intent, plus onReq and onResp for traffic that handler
 * delivers.
 */
package me.garlenex.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface IWXCallbackListener {
	public void onCreate(IWXAPIEventHandler handler, Activity act, Bundle saveInstances);
	
	public void onNewIntent(IWXAPIEventHandler handler, Intent intent);
	
    public void onReq(BaseReq req);

    public void onResp(BaseResp resp);	
    
    public void onDestroy(IWXAPIEventHandler handler);
}
