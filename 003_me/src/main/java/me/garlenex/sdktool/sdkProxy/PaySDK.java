/*
 * Routes payments to the pay plugin through a singleton created on first use. Calls are gated by
 * checkPluginAvailable(). The plugin's OnPayResult callback is relayed to
 * SDK.getInstance().onPayResult with its code, SDK code and message unchanged. The two parameter
 * getters return null when the plugin is unavailable, so callers must handle null.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.PayOrderInfo;
import me.garlenex.sdktool.listener.IPayListener;
import me.garlenex.sdktool.sdk.IPaySDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class PaySDK extends BaseSDKProxy<PaySDK, IPaySDK> {
	private static PaySDK instance;

	public PaySDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	public static PaySDK getInstance() {
		if (instance == null) {
			instance = new PaySDK();
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_PAY;
	}

	@Override
	protected void onPluginInitSuccess() {
		super.onPluginInitSuccess();
		// The listener is set only after plugin init succeeds; pay results arriving through it are
		// the only feedback pay() gives.
		plugin.setListener(new IPayListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}

			@Override
			public void OnPayResult(Integer code, Integer sdkCode, String sdkMsg) {
				SDK.getInstance().onPayResult(code, sdkCode, sdkMsg);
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

	public JSONObject getChannelPayParams() {
		return checkPluginAvailable() ? plugin.getChannelPayParams() : null;
	}
	
	public JSONObject getChannelAfterPayParams() {
		return checkPluginAvailable() ? plugin.getChannelAfterPayParams() : null;
	}
	
	/**
	 * When the plugin is unavailable no call is made and no onPayResult follows, so a caller
	 * waiting for a result hears nothing.
	 */
	public void pay(PayOrderInfo payInfo) {
		if (checkPluginAvailable()) {
			plugin.pay(payInfo);
		}
	}
}
