/*
 * Reports the activity it was given to the analytics agent on resume and pause; the owning
 * activity must call both.
 */
package com.welbelix.umeng;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class UmengHelper {
	private Activity mActivity = null;

	public UmengHelper(Activity act) {
		mActivity = act;
	}

	public void onResume() {
		MobclickAgent.onResume(mActivity);
	}

	public void onPause() {
		MobclickAgent.onPause(mActivity);
	}
}
