/*
 * Adapts QZone sharing to IShareSDK by delegating to the TencentShareSDKCore singleton that the QQ
 * adapter also uses. The constructor initializes the core with the config's appId, and each share
 * passes the stored activity and listener, so setActivity and setListener should be called first.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.zyn.piling.Pile;

public class TencentQZoneShareSDK implements IShareSDK{
	
	private IShareListener mListener = null;
	private Activity mActivity = null;

	public TencentQZoneShareSDK(Context context, SDKConfig config) {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		
		String AppId = config.getString("appId");
		// Calling this from both Tencent adapters initializes the same shared core twice with
		// whatever appId each config holds.
		TencentShareSDKCore.getInstance().initTencentCore(context, AppId);
	}
	
	@Override
	public boolean Share(int platform, ShareContent content) {
		return TencentShareSDKCore.getInstance().shareToQZone(content, mActivity, mListener);
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setListener(IShareListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isSupportPlatform(int platform) {
		//TODO::return false if check platform uninstalled
		return false;
	}

	@Override
	public boolean NativeShare(int platform, int Type, String Content, String Title, String Description,
			byte[] thumbBytes, byte[] imageBytes, String link) {
		// The raw fields go to shareToQZone unchanged; nothing is checked here.
		return TencentShareSDKCore.getInstance().shareToQZone(Type, Content, Title, Description, thumbBytes, imageBytes, link, mActivity, mListener);
	}
}
