/*
 * Adapts QQ sharing to IShareSDK by delegating to the shared TencentShareSDKCore singleton, which
 * the constructor initializes with the config's appId. Share and NativeShare pass the stored
 * activity and listener on each call, so setActivity and setListener should run before sharing.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.zyn.piling.Pile;

public class TencentQQShareSDK implements IShareSDK{
	private IShareListener mListener = null;
	private Activity mActivity = null;

	public TencentQQShareSDK(Context context, SDKConfig config) {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		String AppId = config.getString("appId");
		// The QZone adapter calls initTencentCore on the same singleton, so both adapters use one
		// core.
		TencentShareSDKCore.getInstance().initTencentCore(context, AppId);
	}
	
	@Override
	public boolean Share(int platform, ShareContent content) {
		return TencentShareSDKCore.getInstance().shareToQQ(content, mActivity, mListener);
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setListener(IShareListener listener) {
		mListener = listener;
	}

	/**
	 * Returns false for every platform argument.
	 */
	@Override
	public boolean isSupportPlatform(int platform) {
		//TODO::return false if check platform uninstalled
		return false;
	}

	@Override
	public boolean NativeShare(int platform, int Type, String Content, String Title, String Description,
			byte[] thumbBytes, byte[] imageBytes, String link) {
		// The raw fields go to the core unchanged; nothing is checked here.
		return TencentShareSDKCore.getInstance().shareToQQ(Type, Content, Title, Description, thumbBytes, imageBytes, link, mActivity, mListener);
	}
}
