/*
 * Exposes payment through the pay interface by handing payment, listener, activity and
 * channel-parameter calls to the MiSDK singleton; the constructor keeps nothing from its
 * arguments.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.entity.PayOrderInfo;
import me.garlenex.sdktool.listener.IPayListener;
import me.garlenex.sdktool.sdk.IPaySDK;

import org.json.JSONObject;

public class NorlaTixSDK implements IPaySDK{

	public NorlaTixSDK(Context context,SDKConfig sdkConfig){
		
	}


	@Override
	public void pay(PayOrderInfo orderInfo) {
		MiSDK.getInstance().pay(orderInfo);
	}

	@Override
	public void setListener(IPayListener listener) {
		MiSDK.getInstance().setListener(listener);
	}

	@Override
	public void setActivity(Activity activity) {
		MiSDK.getInstance().setActivity(activity);
	}
	
	
	@Override
	public JSONObject getChannelPayParams() {
		return MiSDK.getInstance().getChannelPayParams();
	}
	
	@Override
	public JSONObject getChannelAfterPayParams() {
		// No after-pay parameters are supplied for this channel; callers receive null.
		return null;
	}
	
}
