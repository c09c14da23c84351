/*
 * Fans out every WeChat callback to a list of registered listeners through one shared instance.
 * Listeners join with BindListener and leave with UnbindListener. Each callback method walks the
 * list in registration order and hands its arguments unchanged to every listener. The proxy is
 * itself an IWXCallbackListener, so whatever receives the events can hold this one object instead
 * of the whole list.
 */
package me.garlenex.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

import me.zyn.piling.Pile;

public class WXCallbackProxy implements IWXCallbackListener {

	private static WXCallbackProxy _instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the private
	 * constructor leaves this as the only way to get one.
	 */
	public static WXCallbackProxy getInstance(){
		if (_instance == null){
			_instance = new WXCallbackProxy();
		}
		return _instance;
	}	
	
	private List<IWXCallbackListener> callbackListeners = null;
	
	private WXCallbackProxy(){
		// Forces the Pile class to be loaded
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		this.callbackListeners = new ArrayList<IWXCallbackListener>();
	}	
		
	/**
	 * Adding the same listener twice makes it receive each event twice, and one UnbindListener
	 * call then removes only the first of those entries.
	 */
	public void BindListener(IWXCallbackListener listener){
		this.callbackListeners.add(listener);
	}
	
	public void UnbindListener(IWXCallbackListener listener){
		this.callbackListeners.remove(listener);
	}
	
	@Override
	public void onCreate(IWXAPIEventHandler handler, Activity act, Bundle saveInstances) {
		// Listeners must not bind or unbind from inside a callback, since changing the ArrayList
		// during this loop makes its iterator throw ConcurrentModificationException.
		for (IWXCallbackListener listener : callbackListeners) {
			listener.onCreate(handler, act, saveInstances);
		}		
	}

	@Override
	public void onNewIntent(IWXAPIEventHandler handler, Intent intent) {
		for (IWXCallbackListener listener : callbackListeners) {
			listener.onNewIntent(handler, intent);
		}		
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		for (IWXCallbackListener listener : callbackListeners) {
			listener.onReq(baseReq);
		}
	}
	
	@Override
	public void onResp(BaseResp baseResp) {
		for (IWXCallbackListener listener : callbackListeners) {
			listener.onResp(baseResp);
		}			
	}
	
	@Override
	public void onDestroy(IWXAPIEventHandler handler) {
		for (IWXCallbackListener listener : callbackListeners) {
			listener.onDestroy(handler);
		}		
	}	

}
