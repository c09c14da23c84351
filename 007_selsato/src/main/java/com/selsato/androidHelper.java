/*
 * Static helpers for one activity context: init stores the context and the external storage root,
 * and every other method reads that shared state. The dialog methods queue their work on the main
 * thread and return at once. Button results come back later through a clickCallback, or through
 * LuaInJava for the Lua variant. getURLResponse does a blocking HTTP GET, and mySDK calls it from
 * a worker thread during token verification. init must run before any other method, because a null
 * context would make the casts and dialog builders fail.
 */
package com.selsato;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selsato.wuxia.wuxia_android;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class androidHelper {
	private static final String CLASS_TAG = "androidHelper";
	/**
	 * Shared by all methods and cast to Activity or wuxia_android where they need it, so init must
	 * be given that activity.
	 */
	static Context mContext = null;
	/**
	 * Stays null until init runs, so getStoragePath returns null before then.
	 */
	private static String mStoragePath = null;

	public static void init(Context ctx) {
		mContext = ctx;
		
		// Recorded whether or not the storage is mounted; isSDCardOK checks the mount state
		// separately.
		File f = Environment.getExternalStorageDirectory();
		mStoragePath = f.toString();

		Log.v(CLASS_TAG, "androidHelper init & mStoragePath = " + mStoragePath);
	}

	public static Context getContext() {
		return mContext;
	}

	public static int isNetOK() {
		boolean IsNetOK = false;
		ConnectivityManager manager = (ConnectivityManager) ((Activity)mContext).getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// getActiveNetworkInfo is null when no network is active, and the result then stays 0.
		if (manager.getActiveNetworkInfo() != null)
			IsNetOK = manager.getActiveNetworkInfo().isAvailable();
		
		Log.v(CLASS_TAG, IsNetOK ? "IsNetOK 1" : "IsNetOK 0");
		return IsNetOK ? 1 : 0;
	}
	
	public static int isSDCardOK() {
		// Only the MEDIA_MOUNTED state counts, so a read-only or removed card gives 0.
		boolean IsSDCardOK = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
		Log.v(CLASS_TAG, IsSDCardOK ? "IsSDCardOK 1" : "IsSDCardOK 0");
		return IsSDCardOK ? 1 : 0;
	}
	
	public static String getStoragePath() {
		return mStoragePath;
	}
	
	public static void showConfirmDialog(final String title, final String msg, final clickCallback cb) {
		// Posting to the main looper lets callers on any thread use this. The dialog appears after
		// the method returns, and cb runs later on the main thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Dialog alertDialog = new AlertDialog.Builder(mContext).
					setTitle(title).
					setMessage(msg).
					setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the button press reaches cb, with the label "OK".
							cb.onClick("OK");
						}
					}).
					create();
				alertDialog.show();
			}
		});
	}

	public static void showChoiceDialog(final String title, final String msg, final clickCallback cb) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Dialog alertDialog = new AlertDialog.Builder(mContext).
					setTitle(title).
					setMessage(msg).
					setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cb.onClick("OK");
						}
					}).
					setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The negative button reports "CANCEL", so callers can tell the two
							// buttons apart by label.
							cb.onClick("CANCEL");
						}
					}).
					create();
				alertDialog.show();
			}
		});
	}
	
	/**
	 * Blocks until the whole body has been read, so it must run off the main thread. Each line
	 * gets a "\n" appended, so a body "a\r\nb" returns "a\nb\n". Any failure is only printed and
	 * returns the text read so far, which is empty if it failed before the first line.
	 */
	public static String getURLResponse(String urlStr) {
		InputStream is = null;
		HttpURLConnection connection = null;
		String resultData = "";
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bufferReader = new BufferedReader(isr);
			String inputLine = "";
			while ((inputLine = bufferReader.readLine()) != null) {
				resultData += inputLine + "\n";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return resultData;
	}
	
	public static void showExitDialog(String title, String msg) {
		showConfirmDialog(title, msg, new clickCallback() {
			// The dialog has a single button, so the label is ignored and the activity is always
			// finished.
			public void onClick(String btnName) {
				((Activity) mContext).finish();
			}
		});
	}
	
    /**
     * A luaCallbackFunction of 0 means no Lua callback; otherwise OK passes 1 and Cancel passes 0.
     * The dialog is registered with showWaitingDlg after it is shown, and either button removes it
     * again.
     */
    public static void ShowConfirmDlgLua(final String title, final String message, final int luaCallbackFunction) {
    	Log.i(CLASS_TAG, "ShowConfirmDlgLua");
    	((wuxia_android) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog d = new AlertDialog.Builder(mContext). 
				setTitle(title). 
				setMessage(message). 
				setPositiveButton("OK",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {    	
						if (luaCallbackFunction != 0) {
							LuaInJava.luaCallback(luaCallbackFunction, 1);
						}
                        ((wuxia_android) mContext).removeWaitingDlg();
					}
				}).setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (luaCallbackFunction != 0) {
							LuaInJava.luaCallback(luaCallbackFunction, 0);
						}
                        ((wuxia_android) mContext).removeWaitingDlg();
					}
				}).create();
				d.show();
				((wuxia_android) mContext).showWaitingDlg(d);
			}
		});
    }
}
