/*
 * Main Activity of the Cocos2d-x game: setup runs before the engine starts, and lifecycle events
 * are passed to the SDK, TalkingData and JPush. It also tracks one waiting dialog at a time.
 */
package com.selsato.wuxia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TalkingDataGA;
import com.selsato.androidHelper;
import com.selsato.mySDK;
import com.selsato.nativeCode;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 本类作为应用的主入口
 */
public class wuxia_android extends Cocos2dxActivity {
	/**
	 * Holds at most one dialog; a new one replaces and dismisses the old.
	 */
	private Dialog mWaitingDlg = null;

	// 记下正在等待玩家选择的对话框
	public void showWaitingDlg(Dialog dlg) {
		// Dismisses any dialog already tracked before storing the new one.
		removeWaitingDlg();
		mWaitingDlg = dlg;
	}

	public void removeWaitingDlg() {
		if (mWaitingDlg != null) {
			mWaitingDlg.dismiss();
			mWaitingDlg = null;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// All setup runs before super.onCreate, so it is ready before the engine starts.
		Loader.load();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		androidHelper.init(this);// androidHelper初始化
		nativeCode.init(this);// java的native方法初始化
		mySDK.init(this);
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", mySDK.getSDKName());// talking data init
	    super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		mySDK.onSDKResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mySDK.onSDKPause();
		TalkingDataGA.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mySDK.onSDKDestroy();
		// System.exit(0)，用于终止当前正在运行的Java虚拟机，参数为0表示正常退出，非0表示异常退出。
		System.exit(0);
	}
	
}
