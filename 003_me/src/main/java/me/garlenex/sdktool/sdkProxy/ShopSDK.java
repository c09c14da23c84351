/*
 * Opens and closes the shop through the shop plugin, held in a singleton created on first use.
 * Both commands are void and do nothing when checkPluginAvailable() fails. Shop support is
 * reported as plugin availability alone.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IShopListener;
import me.garlenex.sdktool.sdk.IShopSDK;
import me.zyn.piling.Pile;

public class ShopSDK extends BaseSDKProxy<ShopSDK, IShopSDK> {
	private static ShopSDK instance;

	public ShopSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static ShopSDK getInstance() {
		if (instance == null) {
			instance = new ShopSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_SHOP;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		// The anonymous listener overrides no callbacks, so nothing from the shop plugin is
		// relayed to SDK.
		plugin.setListener(new IShopListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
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

	public void openShop() {
		if (checkPluginAvailable()) {
			plugin.openShop();
		}
	}

	/**
	 * Like openShop, this does nothing when the plugin is unavailable and reports nothing back.
	 */
	public void closeShop() {
		if (checkPluginAvailable()) {
			plugin.closeShop();
		}
	}

	/**
	 * Support means only that checkPluginAvailable() passes; the plugin itself is not asked.
	 */
	public boolean isSupportShop() {
		return checkPluginAvailable();
	}
}
