/*
 * Drives audio playback through the media-play plugin, held in a singleton created on first use.
 * Commands reach the plugin only when checkPluginAvailable() passes. Playback state and result
 * callbacks from the plugin are relayed to SDK.getInstance(). startPlayAudio reports an
 * unavailable plugin by sending Result_NotSupport as a play state; stop, pause and resume do
 * nothing in that case.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.IMediaPlayListener;
import me.garlenex.sdktool.sdk.IMediaPlaySDK;
import me.zyn.piling.Pile;

public class MediaPlaySDK extends BaseSDKProxy<MediaPlaySDK, IMediaPlaySDK> {
	private static MediaPlaySDK instance;

	public MediaPlaySDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static MediaPlaySDK getInstance() {
		if (instance == null) {
			instance = new MediaPlaySDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_MEDIAPLAY;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		// The listener is attached only after plugin init succeeds, so callbacks reach SDK only
		// from then on.
		plugin.setListener(new IMediaPlayListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onMediaPlayState(Integer state) {
				SDK.getInstance().onMediaPlayState(state);
			}

			@Override
			public void onMediaPlayResult(Integer code) {
				SDK.getInstance().onMediaPlayResult(code);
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

	public void startPlayAudio(String path) {
		if (checkPluginAvailable()) {
			plugin.startPlayAudio(path);
		} else {
			// The void method reports the failure through the same onMediaPlayState path the
			// plugin uses, so callers see it in their state handler.
			SDK.getInstance().onMediaPlayState(SDKDefine.Result_NotSupport);
		}
	}

	public void stopPlayAudio() {
		if (checkPluginAvailable()) {
			plugin.stopPlayAudio();
		}
	}

	/**
	 * pause and resume carry no state of their own here; any ordering rule between them is left to
	 * the plugin.
	 */
	public void pausePlayAudio() {
		if (checkPluginAvailable()) {
			plugin.pausePlayAudio();
		}
	}

	public void resumePlayAudio() {
		if (checkPluginAvailable()) {
			plugin.resumePlayAudio();
		}
	}

	public long getAudioLength(String path) {
		// Returns 0 when unavailable, which callers cannot tell apart from a real length of 0.
		return checkPluginAvailable() ? plugin.getAudioLength(path) : 0;
	}
}
