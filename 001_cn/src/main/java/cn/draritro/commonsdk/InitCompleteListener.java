/*
 * When the init SDK completes, starts the activity whose intent action equals the app's package
 * name, then finishes the welcome activity.
 */
package cn.draritro.commonsdk;

import android.content.Intent;

import com.mappn.sdk.init.InitControl;

class InitCompleteListener
  implements InitControl.Listener {
	final WelcomeAcitivity activity;

	InitCompleteListener(WelcomeAcitivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		String packageName = activity.getPackageName();
		Intent intent = new Intent(packageName);
		activity.startActivity(intent);
		activity.finish();
	}
}
