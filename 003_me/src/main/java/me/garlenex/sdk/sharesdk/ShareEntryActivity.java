/*
 * Opens a blank activity so a share or auth flow can run from an activity whose results come back
 * here. shareByShareEntryActivity stores the callback and listener, then starts the activity;
 * onCreate passes itself to the callback once, and onActivityResult finishes and forwards the
 * result to the listener.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import me.garlenex.sdktool.listener.IActivityListener;
import me.zyn.piling.Pile;

public class ShareEntryActivity extends Activity {
	/**
	 * Static so the values reach the new instance's onCreate; a second call before that overwrites
	 * the first.
	 */
	private static ParameterCallback<Activity> mCallback = null;
	private static IActivityListener mActivityListener = null;

	public ShareEntryActivity() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	/**
	 * share 通过一个缺省的Activity启动来执行功能，必须重写ActivityResult
	 */
	public static boolean shareByShareEntryActivity(Activity statUI, IActivityListener activityListener, ParameterCallback<Activity> callback){
		boolean ret = false;
		if (statUI != null) {
			mActivityListener = activityListener;
			mCallback = callback;
			Intent i = new Intent(statUI, ShareEntryActivity.class);
			statUI.startActivity(i);
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mCallback != null) {
			mCallback.onEvent(this);		
			mCallback = null;
		}
		else {
			// With no callback, nothing will use the listener, so it is dropped and the activity
			// closes.
			mActivityListener = null;
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		
		if (mActivityListener != null) {
			mActivityListener.onActivityResult(requestCode, resultCode, data);
		}
		
		mActivityListener = null;
	}
}
