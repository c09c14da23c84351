/*
 * Initializes MiCommplatform when the Application is created, before any activity, with app id
 * 4630, online type, vertical orientation and simple pay mode.
 */
package com.cydavio.mi.androidlibrary;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class OnlineApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(4630);
		appInfo.setAppKey("YOUR_APP_KEY");
		appInfo.setAppType(MiGameType.online);
		// MISDKWrapper initializes again with PayMode.custom.
		appInfo.setPayMode(PayMode.simple);
		appInfo.setOrientation(ScreenOrientation.vertical);
		MiCommplatform.Init(this, appInfo);
	}

}
