/*
 * Lets a channel treat role creation and level-up separately, each receiving the role data the
 * game reports.
 */
package cn.draritro.commonsdk.api;

import android.app.Activity;

import cn.draritro.commonsdk.entry.CommonSdkExtendData;

/**
 * 需要角色创建、升级数据的渠道实现此接口
 */
public interface ExtendDataCallbacks {

	void onRoleCreated(Activity activity, CommonSdkExtendData extendData);

	void onLevelUp(Activity activity, CommonSdkExtendData extendData);
}
