/*
 * Controls push notifications through the push plugin, held in a singleton created on first use.
 * Each command returns the plugin's immediate boolean, or false when checkPluginAvailable() fails.
 * Outcomes of register, set-account and add-tag arrive later through the listener and are relayed
 * to SDK.getInstance(). Calls made before the listener is attached produce no relayed result.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IPushListener;
import me.garlenex.sdktool.sdk.IPushSDK;
import me.zyn.piling.Pile;

public class PushSDK extends BaseSDKProxy<PushSDK, IPushSDK> {
	private static PushSDK instance;

	public PushSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static PushSDK getInstance() {
		if (instance == null) {
			instance = new PushSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_PUSH;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		// The listener is attached only after plugin init succeeds; it relays three result kinds,
		// each with a code, an SDK code and a message.
		plugin.setListener(new IPushListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onPushSetAccountResult(Integer code, Integer sdkCode, String sdkMsg, String account) {
				// The account string is passed back with the result so the handler can match it to
				// the setUserAccount request.
				SDK.getInstance().onPushSetAccountResult(code, sdkCode, sdkMsg, account);
			}

			@Override
			public void onPushRegisterResult(Integer code, Integer sdkCode, String sdkMsg) {
				SDK.getInstance().onPushRegisterResult(code, sdkCode, sdkMsg);
			}

			@Override
			public void onPushAddTagResult(Integer code, Integer sdkCode, String sdkMsg, String Tag) {
				// The tag is echoed with the result, so a caller that adds several tags can tell
				// which one each result belongs to.
				SDK.getInstance().onPushAddTagResult(code, sdkCode, sdkMsg, Tag);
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

	public boolean registerPush() {
		// The returned true means only that the plugin accepted the call; the final outcome comes
		// through onPushRegisterResult.
		return checkPluginAvailable() ? plugin.registerPush() : false;
	}

	public boolean unregisterPush() {
		return checkPluginAvailable() ? plugin.unregisterPush() : false;
	}

	public boolean setUserAccount(String userAccount) {
		return checkPluginAvailable() ? plugin.setUserAccount(userAccount) : false;
	}

	public boolean unsetUserAccount() {
		return checkPluginAvailable() ? plugin.unsetUserAccount() : false;
	}

	public boolean addTag(String tag) {
		return checkPluginAvailable() ? plugin.addTag(tag) : false;
	}

	/**
	 * delTag removes one named tag; delTags below takes no argument and is forwarded as a separate
	 * plugin call.
	 */
	public boolean delTag(String tag) {
		return checkPluginAvailable() ? plugin.delTag(tag) : false;
	}

	public boolean delTags() {
		return checkPluginAvailable() ? plugin.delTags() : false;
	}

	public boolean pausePush() {
		return checkPluginAvailable() ? plugin.pausePush() : false;
	}

	public boolean resumePush() {
		return checkPluginAvailable() ? plugin.resumePush() : false;
	}

	/**
	 * The four values are passed unchanged with no range check. For example, (22, 0, 8, 0) reaches
	 * the plugin exactly as given.
	 */
	public boolean setReceiveTime(int beginHour, int beginMinute, int endHour, int endMinute) {
		return checkPluginAvailable() ? plugin.setReceiveTime(beginHour, beginMinute, endHour, endMinute) : false;
	}

	public boolean unsetReceiveTime() {
		return checkPluginAvailable() ? plugin.unsetReceiveTime() : false;
	}
}
