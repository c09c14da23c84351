/*
 * Shows a blank white view for 2000 ms, then starts the activity whose intent action equals the
 * package name and closes itself.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * 闪屏页：显示片刻后进入游戏（action 为包名的 Activity）
 */
public class WelcomeAcitivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(Color.WHITE);
		setContentView(splash);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				enterGame();
			}
		}, 2000L);
	}

	public void enterGame() {
		// Skips launching if the splash was already closing when the delay ran out.
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(getPackageName()));
		finish();
	}
}
