/*
 * Wraps the locate plugin in a singleton that is created on first use. Each public call first
 * passes checkPluginAvailable() and then forwards to the plugin or returns a fallback. Once the
 * plugin has initialised, its service-state changes are relayed to SDK.getInstance().
 * onApplicationCreate prepares a default coordinate, which getLocation serves whenever the plugin
 * cannot be used.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;
import android.app.Application;

import me.garlenex.moba.util.Coordinate;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ILocateListener;
import me.garlenex.sdktool.sdk.ILocateSDK;
import me.zyn.piling.Pile;

public class LocateSDK extends BaseSDKProxy<LocateSDK, ILocateSDK> {
	private static LocateSDK instance;
	/**
	 * Fallback location, set to (0, 0) by onApplicationCreate. It is null until that runs, so
	 * getLocation returns null in that window if the plugin is unavailable.
	 */
	private Coordinate      coordinate;

	public LocateSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static LocateSDK getInstance() {
		if (instance == null) {
			instance = new LocateSDK();
			// init() runs after the field is assigned, so a nested getInstance() during init gets
			// this same object instead of building a second one.
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_LOCATE;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		plugin.setListener(new ILocateListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onLocateServiceStateChanged(Integer state) {
				SDK.getInstance().onLocateServiceStateChanged(state);
			}
		});
	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		// Guarded by a null check rather than checkPluginAvailable(), so the activity is handed
		// over whenever a plugin object exists.
		if (plugin != null) {
			plugin.setActivity(activity);
		}
	}

	@Override
	public void onApplicationCreate(Application application) {
		super.onApplicationCreate(application);
		coordinate = new Coordinate();
		coordinate.longitude = 0;
		coordinate.latitude = 0;
	}

	public boolean isAvaliable() {
		return checkPluginAvailable();
	}

	public boolean start() {
		return checkPluginAvailable() ? plugin.start() : false;
	}

	public boolean stop() {
		return checkPluginAvailable() ? plugin.stop() : false;
	}

	public Coordinate getLocation() {
		// The same Coordinate object is returned on every fallback call, so a caller that edits it
		// changes later fallback results.
		return checkPluginAvailable() ? plugin.getLocation() : coordinate;
	}
}
