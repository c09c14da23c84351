/*
 * Mirrors the Activity lifecycle plus activity results and new intents, passing the activity each
 * time so a channel SDK can follow the current screen.
 */
package cn.draritro.commonsdk.api;

import android.app.Activity;
import android.content.Intent;

/**
 * 需要 Activity 生命周期的渠道实现此接口，SdkDelegate 转发给它
 */
public interface LifecycleCallbacks {

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent data);
}
