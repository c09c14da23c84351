/*
 * Adapts WeChat session sharing to IShareSDK. Its constructor initializes the WeChatShareSDKCore
 * singleton with the configured appId, and both share calls delegate to that core. Each call
 * passes along the listener set through setListener.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.zyn.piling.Pile;

public class WeChatSessionShareSDK implements IShareSDK
{
	
	private IShareListener mListener = null;
	
	
	public WeChatSessionShareSDK(Context context, SDKConfig config) {
		// 引用 Pile 标记类
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		String appid = config.getString("appId");
		WeChatShareSDKCore.getInstance().initWeChatCore(context, appid );
	}

	
	@Override
	public boolean isSupportPlatform(int nPlatform) {
		// Returns false for every platform value.
		return false;
	}
	@Override
	public boolean NativeShare(int nPlatform, int nShareType, String title, String text, String summary, byte[] dataThumbImage, byte[] dataImage, String sMusicUrl) 
	{
		return WeChatShareSDKCore.getInstance().shareToWeChatSession(nShareType, title, text, summary, dataThumbImage, dataImage, sMusicUrl, mListener);
	}
	@Override
	public boolean Share(int nPlatform, ShareContent shareContent) {
		return WeChatShareSDKCore.getInstance().shareToWeChatSession( shareContent, mListener);
	}
	@Override
	public void setActivity(Activity activity) {}
	/**
	 * Read at each share call, so setListener must run before sharing for results to reach the
	 * caller; until then null is passed.
	 */
	@Override
	public void setListener(IShareListener Listener) {
		mListener = Listener;
	}
	
}
