/*
 * Keeps one shared manager inheriting every SdkDelegate call. initPluginInAppcation must run
 * first, from attachBaseContext, to store platformChannelId; initGamesApi then feeds each
 * Activity's lifecycle into the inherited hooks, so the game does not forward them itself.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.draritro.commonsdk.util.PhoneInfoUtil;

/**
 * SDK 入口：游戏经 getInstance() 使用 SdkDelegate 的全部接口
 */
public class CommonSdkManger extends SdkDelegate {

	private static CommonSdkManger instance;

	/**
	 * Synchronized so two threads racing on first use cannot build two managers; every later call
	 * returns the same object.
	 */
	public static synchronized CommonSdkManger getInstance() {
		if (instance == null) {
			instance = new CommonSdkManger();
		}
		return instance;
	}

	/**
	 * Reads the number from the package on every call, whereas platformChannelId keeps the value
	 * stored once by initPluginInAppcation.
	 */
	public int getPlatformChanleId(Context context) {
		return PhoneInfoUtil.getplatformChanleId(context);
	}

	/**
	 * Application.attachBaseContext 中调用：记下包的平台渠道号
	 */
	public void initPluginInAppcation(Context base) {
		platformChannelId = PhoneInfoUtil.getplatformChanleId(base);
	}

	/**
	 * Application.onCreate 中调用：把各 Activity 的生命周期转发给渠道
	 */
	public void initGamesApi(Application application) {
		// Each call registers another callback, so calling this twice forwards every event twice;
		// create and save-state events are received but not forwarded.
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
				onStart(activity);
			}

			public void onActivityResumed(Activity activity) {
				onResume(activity);
			}

			public void onActivityPaused(Activity activity) {
				onPause(activity);
			}

			public void onActivityStopped(Activity activity) {
				onStop(activity);
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
				onDestroy(activity);
			}
		});
	}
}
