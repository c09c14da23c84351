/*
 * Forwards a payment outcome from CallbackListener to the host callback: success reports charge
 * code 0, while failure and error both report -2.
 */
package cn.draritro.commonsdk.impl;

import android.os.Bundle;

import cn.draritro.commonsdk.util.LoginHelper;

import com.sjwyx.app.paysdk.event.CallbackListener;

class ForwardCallback implements CallbackListener
{

	final YsdkSdk sdk;

	ForwardCallback(YsdkSdk ysdkSdk)
	{
		this.sdk = ysdkSdk;
	}

	@Override
	public void onSucc(Bundle arg0) {
		LoginHelper.notifyChargeResult(sdk.callBack, 0);
	}

	@Override
	public void onFail(Bundle arg0) {
		LoginHelper.notifyChargeResult(sdk.callBack, -2);
	}

	@Override
	public void onError(Bundle arg0) {
		LoginHelper.notifyChargeResult(sdk.callBack, -2);
	}
}
