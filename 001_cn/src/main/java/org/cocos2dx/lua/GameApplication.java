/*
 * Android application object that, during startup, passes the base context and then itself to
 * CommonSdkManger. It exposes itself through a static accessor and keeps a list of activities, so
 * exit() can finish each non-null one before killing its own process.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.draritro.commonsdk.CommonSdkManger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class GameApplication extends Application {

	private static GameApplication instance;
	
	private List<Activity> mList = new LinkedList<Activity>();
	public JSONObject phoneInfoJson;	//游戏内的json对象
	
	public static synchronized GameApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		CommonSdkManger.getInstance().initPluginInAppcation(base);
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		CommonSdkManger.getInstance().initGamesApi(this);//所有渠道默认接口
		super.onCreate();
		
		// Assigned only after the SDK call and super.onCreate(), so getInstance() returns null
		// until then.
		instance = this;
	}
	
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally, so the process is killed even when finishing an activity throws.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
