package com.zenranex.comm.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.zenranex.comm.service.BusinessService;

/**
 * The application: registers the game with the Xiaomi game center (app id and key from the
 * manifest's meta-data MI_APP_ID and MI_APP_KEY) and holds the network service the update uses.
 */
public class MyApplication extends Application {
	private static MyApplication instance = null;
	private BusinessService businessService = null;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		businessService = new BusinessService();
		try {
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(meta.getString("MI_APP_ID"));
			appInfo.setAppKey(meta.getString("MI_APP_KEY"));
			MiCommplatform.Init(this, appInfo);
		} catch (Exception e) {
			Log.e("LJ", "LJ MyApplication MiCommplatform.Init failed: " + e);
		}
	}

	public BusinessService getBusinessService() {
		return businessService;
	}
}
