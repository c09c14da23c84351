/*
 * Controls audio recording through the media-record plugin, held in a singleton created on first
 * use. Commands reach the plugin only when checkPluginAvailable() passes. Recording state changes
 * and the finished-recording argument are relayed to SDK.getInstance(). startRecordAudio reports
 * an unavailable plugin as Result_NotSupport through the state callback; stop, pause and resume do
 * nothing in that case.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.listener.IMediaRecordListener;
import me.garlenex.sdktool.sdk.IMediaRecordSDK;
import me.zyn.piling.Pile;

public class MediaRecordSDK extends BaseSDKProxy<MediaRecordSDK, IMediaRecordSDK> {
	private static MediaRecordSDK instance;

	public MediaRecordSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static MediaRecordSDK getInstance() {
		if (instance == null) {
			instance = new MediaRecordSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_MEDIARECORD;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		// The listener is attached only after plugin init succeeds, so no callbacks reach SDK
		// before then.
		plugin.setListener(new IMediaRecordListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onMediaRecordState(Integer state) {
				SDK.getInstance().onMediaRecordState(state);
			}

			@Override
			public void onMediaRecordResult(SingleRecordPathArg arg) {
				// The SingleRecordPathArg is passed to SDK as received; this proxy does not
				// inspect it.
				SDK.getInstance().onMediaRecordResult(arg);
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

	public void startRecordAudio() {
		if (checkPluginAvailable()) {
			plugin.startRecordAudio();
		} else {
			// No return value exists, so the failure goes out on the same onMediaRecordState path
			// that normal recording states use.
			SDK.getInstance().onMediaRecordState(SDKDefine.Result_NotSupport);
		}
	}

	/**
	 * With no plugin, stopping does nothing and sends no state, unlike start.
	 */
	public void stopRecordAudio() {
		if (checkPluginAvailable()) {
			plugin.stopRecordAudio();
		}
	}

	public void pauseRecordAudio() {
		if (checkPluginAvailable()) {
			plugin.pauseRecordAudio();
		}
	}

	public void resumeRecordAudio() {
		if (checkPluginAvailable()) {
			plugin.resumeRecordAudio();
		}
	}
}
