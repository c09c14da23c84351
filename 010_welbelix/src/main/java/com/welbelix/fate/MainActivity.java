/*
 * Connects the Cocos2d-x game to Android and its native library: it loads the library, keeps the
 * screen on, creates an analytics helper and starts the SDK on each resume. The static methods are
 * called from Lua with a callback handle. Each one sends a single string result to that callback
 * and then releases the handle. onCreate must run first, because it sets the static helper that
 * onResume and onPause use.
 */
package com.welbelix.fate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.welbelix.jni.JniTransfer;
import com.welbelix.umeng.UmengHelper;
import com.welbelix.xiaomi.LoginListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MainActivity extends Cocos2dxActivity {
	/**
	 * Assigned in onCreate and stays null until then.
	 */
	public static Activity mActivity = null;
	static {
		// Runs when the class is initialized, so the native library is loaded before any native
		// call.
		System.loadLibrary("game");
	}

	/**
	 * onResume and onPause use this without a null check, so they depend on onCreate having
	 * created it.
	 */
	private static UmengHelper umengHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the screen on while the game runs
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mActivity = this;
		umengHelper = new UmengHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called on every resume, not only the first one.
		JniTransfer.initSdk(this);

		umengHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		umengHelper.onPause();
	}

	/**
	 * Reads a whole file into a string and passes it to the Lua callback. Paths starting with "/"
	 * are read from disk; all others come from the APK assets, so "assets/cfg/a.json" opens
	 * "cfg/a.json". On IOException the callback gets an empty string and is released.
	 */
	public static void getFileData(String path, int luaCallbackFunction) {
		Log.i("Fate", "getFileData,path:" + path);
		InputStream inputStream = null;
		try {
			if (path.startsWith("/")) {
				inputStream = new FileInputStream(path);
			} else {
				AssetManager am = MainActivity.getContext().getAssets();
				// Paths given as "assets/..." are opened relative to the asset root
				String header = path.indexOf("/") >= 0 ? path.substring(0, path.indexOf("/")) : "";
				if (header.equals("assets")) {
					inputStream = am.open(path.substring(path.indexOf("/") + 1));
				} else {
					inputStream = am.open(path);
				}
			}
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the file in 1024-byte chunks until read returns -1, so the whole file is held
			// in memory.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			// toString decodes the bytes with the platform default charset.
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					luaCallbackFunction, outputStream.toString());
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
		}
	}

	/**
	 * Reports "1" for Wi-Fi, "2" for mobile and "0" for anything else, sending exactly one result.
	 */
	public static void checkNet(int luaCallbackFunction) {
		ConnectivityManager cm = (ConnectivityManager) MainActivity
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					// The first connected entry stops the scan, and the code then comes from the
					// active network's type, not from that entry's type.
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo info = cm.getActiveNetworkInfo();
						if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "1");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						} else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "2");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						} else {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "0");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						}
						return;
					}
				}
			}
		}
		// Reached when there is no manager, no network list, or no connected entry.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "0");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	
	/**
	 * On success sends JSON with the name and password; on failure sends an empty string.
	 * The callback is released after either.
	 */
	public static void login(final int luaCallbackFunction) {
		JniTransfer.login(new LoginListener() {

			@Override
			public void onSuccess(String uname,  String passwd) {
				// For example, uname "bob" and passwd "x" produce {"name":"bob","passwd":"x"}.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						luaCallbackFunction,
						"{\"name\":\"" + uname + "\",\"passwd\":\""
								+ passwd + "\"}");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}

			@Override
			public void onFail() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						luaCallbackFunction, "");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		});
	}
	
	public static void showAlertDialog(String title, String msg, int type) {
		JniTransfer.exitGame();
	}
}
