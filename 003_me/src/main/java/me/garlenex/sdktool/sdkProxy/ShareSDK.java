/*
 * Sends share requests to the share plugin through a singleton created on first use. The plugin's
 * single result listener is split between two destinations by the bNativeShare flag. Share()
 * results go to SDK.getInstance(). NativeShare() results go to a listener set through
 * SetNativeShareListener. Each share call sets the flag before forwarding, and the most recent
 * call decides where the next result goes.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.zyn.piling.Pile;

public class ShareSDK extends BaseSDKProxy<ShareSDK, IShareSDK> {
	private static ShareSDK instance;

	/**
	 * Routing flag read when a result arrives. If a Share and a NativeShare overlap, both results
	 * follow whichever call ran last.
	 */
	private boolean bNativeShare;
	/**
	 * Receiver for native-share results. It may be null, in which case those results are dropped.
	 */
	private IShareListener nativeShareListener;

	public ShareSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static ShareSDK getInstance() {
		if (instance == null) {
			instance = new ShareSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_SHARE;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		plugin.setListener(new IShareListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onShareResult(Integer code, Integer sdkCode, String sdkMsg) {
				// The flag is read at callback time, not at request time, which is why the last
				// share call decides the route.
				if (bNativeShare) {
					if (nativeShareListener != null)
						nativeShareListener.onShareResult(code, sdkCode, sdkMsg);
				} else
					SDK.getInstance().onShareResult(code, sdkCode, sdkMsg);
			}
		});
	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		if (plugin != null) {
			plugin.setActivity(activity);
		}
	}

	public boolean Share(int platformId, ShareContent content) {
		// The flag is set before the availability check, so it changes even when no request
		// reaches the plugin.
		bNativeShare = false;
		return checkPluginAvailable() ? plugin.Share(platformId, content) : false;
	}

	/**
	 * Replacing the listener affects every later native-share result, including one still pending.
	 */
	public void SetNativeShareListener(IShareListener listener) {
		nativeShareListener = listener;
	}

	public boolean NativeShare(int platformId, int contentType, String text, String title, String description,
			byte[] thumbImageData, byte[] imageData, String url) {
		// Set before forwarding so a result delivered during the plugin call is already routed to
		// the native listener.
		bNativeShare = true;
		return checkPluginAvailable()
				? plugin.NativeShare(platformId, contentType, text, title, description, thumbImageData, imageData, url)
				: false;
	}

	public boolean isSupportPlatform(int platformId) {
		return checkPluginAvailable() ? plugin.isSupportPlatform(platformId) : false;
	}
}
