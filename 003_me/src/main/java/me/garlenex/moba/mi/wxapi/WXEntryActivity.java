/*
 * Activity that receives WeChat SDK callbacks and hands every lifecycle event, request and
 * response to the WXCallbackProxy singleton. It has no UI of its own. After the first response it
 * closes itself with no exit animation.
 */
package me.garlenex.moba.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import me.garlenex.sdk.wechat.WXCallbackProxy;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	/**
	 * No message codes are handled; messages get only the default dispatch.
	 */
	private Handler mHandler = new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			
			switch (msg.what)
			{
				
			}
		}
	};
	
    public void onCreate(Bundle savedInstanceState)
    {
        // The title feature is requested before super.onCreate so it is set before any content is
        // attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	super.onCreate(savedInstanceState);
    	
    	WXCallbackProxy.getInstance().onCreate(this, this, savedInstanceState);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	
    	// getIntent then returns this newest intent instead of the one the activity was created
    	// with.
    	setIntent(intent);
    	
    	WXCallbackProxy.getInstance().onNewIntent(this, intent);
    }
    
    @Override
    protected void onDestroy()
    {
    	// The proxy is told before the activity finishes its own teardown.
    	WXCallbackProxy.getInstance().onDestroy(this);
    	
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back presses return without calling super.onKeyDown, so the default back handling is
    	// skipped.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    		return false;
    	
    	return super.onKeyDown(keyCode, event);
    }
	
    @Override
    public void onReq(BaseReq baseReq)
    {
    	WXCallbackProxy.getInstance().onReq(baseReq);
    }
	
    @Override
    public void onResp(BaseResp baseResp)
    {
    	WXCallbackProxy.getInstance().onResp(baseResp);
    	
    	finish();
    	// Zero resources remove the closing transition.
    	overridePendingTransition(0, 0);
    }
}
