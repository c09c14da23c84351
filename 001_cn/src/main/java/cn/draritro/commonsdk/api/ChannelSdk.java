/*
 * Contract for one channel: init, login, logout and pay must be written, while the defaults
 * describe a channel with no extras. By default pay and account switching count as supported,
 * there is no exit dialog or exit support, parseChargeResult returns null, and visibility,
 * restart, role data and logging changes are ignored, so an adapter overrides only what differs.
 */
package cn.draritro.commonsdk.api;

import android.app.Activity;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * 渠道接口：每个渠道实现这些方法，SdkDelegate 按渠道号选出一个并转发调用
 */
public interface ChannelSdk {

	void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack);

	void login(Activity activity, CommonSdkLoginInfo loginInfo);

	void logout(Activity activity, CommonSdkLoginInfo loginInfo);

	void pay(Activity activity, CommonSdkChargeInfo chargeInfo);

	/**
	 * 取得订单信息，结果写入 chargeInfo
	 */
	default String parseChargeResult(CommonSdkChargeInfo chargeInfo, Activity activity) {
		return null;
	}

	default void setVisible(Activity activity, boolean visible) {
	}

	default void onRestart(Activity activity) {
	}

	default void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
	}

	default boolean hasExitDialog(Activity activity) {
		return false;
	}

	default boolean isPaySupported(Activity activity) {
		return true;
	}

	default boolean isExitSupported(Activity activity) {
		return false;
	}

	default boolean isAccountSwitchSupported(Activity activity) {
		return true;
	}

	default void setLogEnabled(boolean logEnabled) {
	}
}
