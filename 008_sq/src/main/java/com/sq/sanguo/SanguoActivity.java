/*
 * Hosts the native game. Creation stores this activity in a static field and in PlatformCenter,
 * loads the game library, passes it the SD-card run path and the APK path, then shows a
 * GLSurfaceView driven by GLRender. Lifecycle events, touches and keys are forwarded to jni calls.
 * The static dialog methods can be called from any thread because they post to the UI thread, but
 * they read mThis, so onCreate must already have run.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sq.Util.XmlFile;
import com.sq.jni.PlatformCenter;
import com.sq.jni.jni;
import com.sq.render.GLRender;
import com.sq.sanguo.mi.R;

public class SanguoActivity extends Activity {
	/**
	 * The most recently created instance. onDestroy clears it only while it still points to the
	 * activity being destroyed, so a newer instance created before the old one is destroyed keeps
	 * its reference.
	 */
	private static SanguoActivity mThis = null;
	private GLSurfaceView mGLView;
	GLRender mRender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mThis = this;
		PlatformCenter.mActivity = this;
		PlatformCenter.Channel = "mi";
		// The library must be loaded before the first jni call on the next line, or the native
		// methods cannot be linked.
		System.loadLibrary("game");
		jni.nativeSetRunPath(XmlFile.getSDCardPath());
		jni.nativeSetPackPath(getApplicationInfo().sourceDir);

		mRender = new GLRender(this);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mRender);
		setContentView(mGLView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		jni.nativeOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		jni.nativeOnPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jni.nativeOnDestroy();
		if (mThis == this) {
			mThis = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and up events report only the pointer that changed, found by the action index; move
		// and cancel pass every pointer. For example, a second finger going down gives n=2 and
		// i=1, so only ids[1] and its position reach nativeTouchesBegin.
		int i = event.getActionIndex();
		int n = event.getPointerCount();
		int[] ids = new int[n];
		float[] xs = new float[n];
		float[] ys = new float[n];
		for (int k = 0; k < n; k++) {
			ids[k] = event.getPointerId(k);
			xs[k] = event.getX(k);
			ys[k] = event.getY(k);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			jni.nativeTouchesBegin(ids[i], xs[i], ys[i]);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			jni.nativeTouchesEnd(ids[i], xs[i], ys[i]);
			break;
		case MotionEvent.ACTION_MOVE:
			jni.nativeTouchesMove(ids, xs, ys);
			break;
		case MotionEvent.ACTION_CANCEL:
			jni.nativeTouchesCancel(ids, xs, ys);
			break;
		}
		// Every touch is consumed, including action types no case above handles.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Native code sees the key first. Only when it returns 0 does the default Activity
		// handling run, because || short-circuits.
		return jni.nativeOnKeyDown(keyCode) != 0 || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return jni.nativeOnKeyUp(keyCode) != 0 || super.onKeyUp(keyCode, event);
	}

	/* 退出提示框，标题和内容为空时用默认文字；确认后通知游戏退出
	 */
	public static void showMessageBox(final String title, final String msg) {
		// Read once, so the posted runnable and the OK listener both use the same activity.
		final SanguoActivity thiz = mThis;
		thiz.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty title or message falls back to the exit strings; a null one would
				// throw, since length() is called on it. Only OK calls nativeOnExit, and Cancel
				// just closes the dialog.
				new AlertDialog.Builder(thiz)
					.setTitle(title.length() > 0 ? title : thiz.getString(R.string.exit_title))
					.setMessage(msg.length() > 0 ? msg : thiz.getString(R.string.exit_msg))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							jni.nativeOnExit();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			}
		});
	}

	/* 有新版本apk时提示玩家下载
	 */
	public static void showUpgradeTip(final String url) {
		final SanguoActivity thiz = mThis;
		thiz.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(thiz)
					.setTitle(R.string.upgrade_title)
					.setMessage(R.string.upgrade_msg)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The address goes out as a VIEW intent for whatever app on the device
							// handles it.
							thiz.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			}
		});
	}
}
