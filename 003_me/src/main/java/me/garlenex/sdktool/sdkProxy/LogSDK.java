/*
 * Forwards game lifecycle events to the log plugin through a singleton created on first use. Each
 * event carries a LogRoleInfo and covers account, role, recharge or battle activity. Each event
 * method returns the plugin's boolean, or false when checkPluginAvailable() fails, so false can
 * mean an unusable plugin or a refusal by the plugin. No listener is registered, so nothing flows
 * back from the plugin. getServerMetaInfo is the only query and falls back to an empty string.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.LogRoleInfo;
import me.garlenex.sdktool.sdk.ILogSDK;
import me.zyn.piling.Pile;

public class LogSDK extends BaseSDKProxy<LogSDK, ILogSDK> {
	private static LogSDK instance;

	public LogSDK() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	public static LogSDK getInstance() {
		if (instance == null) {
			instance = new LogSDK();
			// init() is called once, right after construction, and only on the first getInstance()
			// call.
			instance.init();
		}
		return instance;
	}

	@Override
	public int getSDKTypeId() {
		return SDKDefine.SDK_PLUGIN_TYPE_LOG;
	}

	@Override
	protected void onPluginInitSuccess() {
		// Only calls the base; unlike most sibling proxies, no listener is attached for this
		// plugin type.
		super.onPluginInitSuccess();
	}
	
	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		// Skipped while no plugin object exists, so no availability check is needed just to pass
		// the activity.
		if (plugin != null) {
			plugin.setActivity(activity);
		}
	}
	
	public boolean onAccountCreate(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onAccountCreate(roleInfo) : false;
	}
	
	public boolean onAccountEnter(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onAccountEnter(roleInfo) : false;
	}
	
	public boolean onRoleCreate(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onRoleCreate(roleInfo) : false;
	}
	
	public boolean onRoleEnter(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onRoleEnter(roleInfo) : false;
	}
	
	public boolean onRoleExit(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onRoleExit(roleInfo) : false;
	}
	
	public boolean onRoleLevelUp(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onRoleLevelUp(roleInfo) : false;
	}
	
	/**
	 * beforeRecharge and afterRecharge are independent calls; this proxy neither enforces their
	 * order nor pairs them, it forwards each as it comes.
	 */
	public boolean beforeRecharge(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.beforeRecharge(roleInfo) : false;

	}
	
	public boolean afterRecharge(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.afterRecharge(roleInfo) : false;
	}

	public boolean onBattleStart(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onBattleStart(roleInfo) : false;
	}

	/**
	 * onBattleStart and onBattleEnd are likewise forwarded one by one with no check that a start
	 * preceded the end.
	 */
	public boolean onBattleEnd(LogRoleInfo roleInfo) {
		return checkPluginAvailable() ? plugin.onBattleEnd(roleInfo) : false;
	}
	
	public String getServerMetaInfo() {
		return checkPluginAvailable() ? plugin.getServerMetaInfo() : "";
	}
}
