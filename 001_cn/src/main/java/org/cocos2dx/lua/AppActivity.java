/*
 * Game entry activity. onCreate stores itself as the static instance, shows the inflated update
 * layout and initialises the picture-upload and update managers, then starts the update check.
 * When the check's callback fires, startGame hides the update view. myHandler offers a second
 * route to startGame through message 15. Activity results and new intents are forwarded to the
 * upload manager and the common SDK manager.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.draritro.commonsdk.CommonSdkManger;

import com.gartetor.uploadpic.QCloudManager;
import com.gartetor.uploadpic.UppicManager;
import com.raldanex.znlGame.UpdateManager;
import com.raldanex.znlGame.ZnlSdkManger;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：先检查安装包更新并取手机信息，完成后游戏开始（Lua 脚本接手）
 */
public class AppActivity extends Cocos2dxActivity {

	/* 稍后更新，直接进入游戏 */
	private static final int LATER_UPDATE = 15;

	/**
	 * Holds the most recently created activity. getInstance returns null before the first
	 * onCreate.
	 */
	private static AppActivity instance;

	private View updateView;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity.
	 * Messages other than LATER_UPDATE are ignored.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LATER_UPDATE) {
				startGame();
			}
		}
	};

	public static AppActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the managers start, so getInstance already returns this activity during their
		// init.
		instance = this;
		GameApplication.getInstance().addActivity(this);
		// The layout id is looked up at runtime by the name znl_update.
		updateView = getLayoutInflater().inflate(ZnlSdkManger.getInstance().getLayoutResourceId(this, "znl_update"), null);
		setContentView(updateView);
		QCloudManager.getInstance().init(this);
		UppicManager.getInstance().init(this, this);
		// This needs updateView, so it must come after the inflation above and before startCheck.
		UpdateManager.getInstance().init(updateView, this);
		UpdateManager.getInstance().startCheck(new UpdateManager.CallBack() {
			public void execute() {
				startGame();
			}
		});
	}

	/**
	 * Both the update callback and message 15 lead here. Setting GONE a second time has no further
	 * effect.
	 */
	private void startGame() {
		updateView.setVisibility(View.GONE);
		// phoneInfoJson is read from the application object.
		Log.i("game", "game started: " + GameApplication.getInstance().phoneInfoJson);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both managers in this order, whatever its request code.
		UppicManager.getInstance().onActivityResult(requestCode, resultCode, data);
		CommonSdkManger.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonSdkManger.getInstance().onNewIntent(this, intent);
	}
}
