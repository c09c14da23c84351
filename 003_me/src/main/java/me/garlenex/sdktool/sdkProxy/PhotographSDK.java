/*
 * Handles photo selection and capture through the photograph plugin, held in a singleton created
 * on first use. Album requests arrive as a JSON string and are checked before the plugin is
 * called. Each failure is delivered through the same SDK result callbacks that the plugin's
 * listener uses, as Result_NotSupport or Result_ParamsError. The image data and size queries
 * return null when the plugin is unavailable.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import java.util.List;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.listener.IPhotographListener;
import me.garlenex.sdktool.sdk.IPhotographSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class PhotographSDK extends BaseSDKProxy<PhotographSDK, IPhotographSDK> {
	private static PhotographSDK instance;

	public PhotographSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static PhotographSDK getInstance() {
		if (instance == null) {
			instance = new PhotographSDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_PHOTOGRAPH;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		plugin.setListener(new IPhotographListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void onPhotoSelectResult(MultiPathArg arg) {
				SDK.getInstance().onPhotoSelectResult(arg);
			}

			@Override
			public void onPhotoTakeResult(SinglePathArg arg) {
				SDK.getInstance().onPhotoTakeResult(arg);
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

	/**
	 * Expects a JSON object with "maxCount" and "selects". For example, {"maxCount": 9, "selects":
	 * ["a.jpg"]} becomes openPhotoAlbum(9, ["a.jpg"]).
	 */
	public void openPhotoAlbum(String jsonStr) {
		if (checkPluginAvailable()) {
			JSONObject jsonObject = JSONUtils.getJsonObject(jsonStr);
			// Both keys must be present; a null parse result or a missing key yields
			// Result_ParamsError. Availability is checked first, so an unavailable plugin reports
			// NotSupport even for bad JSON.
			if (jsonObject == null || !jsonObject.has("maxCount") || !jsonObject.has("selects")) {
				SDK.getInstance().onPhotoSelectResult(new MultiPathArg(SDKDefine.Result_ParamsError));
			} else {
				int maxCount = JSONUtils.getInt(jsonObject, "maxCount");
				List<String> selectPath = JSONUtils.getStringList(jsonObject, "selects");
				// Values are read with JSONUtils after the presence check; their types and ranges
				// are not validated here.
				plugin.openPhotoAlbum(maxCount, selectPath);
			}
		} else {
			SDK.getInstance().onPhotoSelectResult(new MultiPathArg(SDKDefine.Result_NotSupport));
		}
	}

	public void openTakePhoto() {
		if (checkPluginAvailable()) {
			plugin.openTakePhoto();
		} else {
			// The capture result path carries the NotSupport code in a SinglePathArg, matching
			// what the listener would relay.
			SDK.getInstance().onPhotoTakeResult(new SinglePathArg(SDKDefine.Result_NotSupport));
		}
	}

	public byte[] getImageDatas(String path) {
		return checkPluginAvailable() ? plugin.getImageDatas(path) : null;
	}

	/**
	 * width and height are passed to the plugin unchanged; this proxy does not check them.
	 */
	public byte[] getThumbImageDatas(String path, int width, int height) {
		return checkPluginAvailable() ? plugin.getThumbImageDatas(path, width, height) : null;
	}

	public int[] getImageSize(String path) {
		return checkPluginAvailable() ? plugin.getImageSize(path) : null;
	}
}
