/*
 * Implements the push interface by forwarding each push call to the shared MiPushMgr, so state
 * such as registration and the stored account lives there, not here.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IPushListener;
import me.garlenex.sdktool.sdk.IPushSDK;

public class MiPushSDK implements IPushSDK{
	
	
	public MiPushSDK(Context context, SDKConfig sdkConfig) {
		// The context must be an Application, or the cast throws ClassCastException. initMiPush
		// also clears the listener, so setListener has to follow construction.
		MiPushMgr.getInstance().initMiPush(sdkConfig.getString("AppId"), sdkConfig.getString("AppKey"),(Application)context);
	}
	/**
	 * Ignored; push works from the Application passed at construction.
	 */
	@Override
	public void setActivity(Activity activity) {
		
	}
	@Override
	public void setListener(IPushListener listener) {
		MiPushMgr.getInstance().setListener(listener);
	}
	@Override
	public boolean registerPush() {
		// True only means registration was requested in the main process; the outcome arrives
		// through the listener.
		return MiPushMgr.getInstance().register();
	}
	@Override
	public boolean unregisterPush() {
		return MiPushMgr.getInstance().unRegister();
	}
	@Override
	public boolean setUserAccount(String account) {
		return MiPushMgr.getInstance().setUserAccount(account);
	}
	@Override
	public boolean unsetUserAccount() {
		return MiPushMgr.getInstance().unsetUserAccount();
	}
	@Override
	public boolean pausePush() {
		return MiPushMgr.getInstance().pausePush();
	}
	@Override
	public boolean resumePush() {
		return MiPushMgr.getInstance().resumePush();
	}
	
	@Override
	public boolean addTag(String tag) {
		return MiPushMgr.getInstance().addTag(tag);
	}
	@Override
	public boolean delTag(String tag) {
		return MiPushMgr.getInstance().delTag(tag);
	}
	@Override
	public boolean delTags() {
		return MiPushMgr.getInstance().delTags();
	}
	public boolean setReceiveTime(int startHour, int startMin, int endHour, int endMin) {
		return MiPushMgr.getInstance().setReceiveTime(startHour, startMin, endHour, endMin);
	}
	@Override
	public boolean unsetReceiveTime() {
		
		return MiPushMgr.getInstance().unsetReceiveTime();
		
	}

	

}
