/*
 * Receives Weibo reply intents, both at creation and through onNewIntent, and passes them to the
 * current SinaWeiboShareSDK's API. onResponse relays the result to that instance and closes the
 * activity.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import me.zyn.piling.Pile;

public class SinaEntryAcitivity extends Activity implements IWeiboHandler.Response{

	public SinaEntryAcitivity() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both checks matter: the instance is null until a SinaWeiboShareSDK is constructed, and
		// its API stays null until the first share.
		if (SinaWeiboShareSDK.getInstance() != null && SinaWeiboShareSDK.getInstance().getAPI() != null) {
			SinaWeiboShareSDK.getInstance().getAPI().handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (SinaWeiboShareSDK.getInstance() != null && SinaWeiboShareSDK.getInstance().getAPI() != null) {
			SinaWeiboShareSDK.getInstance().getAPI().handleWeiboResponse(intent, this);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		if (SinaWeiboShareSDK.getInstance() != null) {
			SinaWeiboShareSDK.getInstance().onResponse(baseResp);
		}

		finish();
	}
}
