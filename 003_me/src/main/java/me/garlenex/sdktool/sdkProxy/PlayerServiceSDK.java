/*
 * Passes player-service settings and start requests to the player-service plugin through a
 * singleton created on first use. Every method is void and does nothing when
 * checkPluginAvailable() fails, so callers get no failure signal. No listener is registered for
 * this plugin type.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.sdk.IPlayerServiceSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class PlayerServiceSDK extends BaseSDKProxy<PlayerServiceSDK, IPlayerServiceSDK> {
	private static PlayerServiceSDK instance;

	public PlayerServiceSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static PlayerServiceSDK getInstance() {
		if (instance == null) {
			instance = new PlayerServiceSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_PLAYER_SERVICE;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		if (plugin != null) {
			plugin.setActivity(activity);
		}
	}

	/**
	 * A single key/value pair is forwarded as given; null or empty values are not filtered here.
	 */
	public void setUserInfo(String key, String value) {
		if (checkPluginAvailable()) {
			plugin.setUserInfo(key, value);
		}
	}

	/**
	 * The whole JSONObject goes to the plugin as is; this proxy does not read its keys.
	 */
	public void setUserInfoDict(JSONObject userInfos) {
		if (checkPluginAvailable()) {
			plugin.setUserInfoDict(userInfos);
		}
	}

	/**
	 * The mode integer is passed through without range checks.
	 */
	public void setServiceMode(int mode) {
		if (checkPluginAvailable()) {
			plugin.setServiceMode(mode);
		}
	}

	/**
	 * No callback or return value reports whether the service started.
	 */
	public void startService(JSONObject paramsDict) {
		if (checkPluginAvailable()) {
			plugin.startService(paramsDict);
		}
	}
}
