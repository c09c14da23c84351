package com.zenranex.comm;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Updates the app itself: asks Utils.updateUrl for the new APK's address (an empty answer: none),
 * downloads it and hands it to the package installer. It tells the handler 3841 (asking),
 * 3842 (no update), 3846 (download failed) or 3845 (installer started; the game then quits).
 */
public class UpdateSelf extends Thread {
	private final Handler handler;
	private final Activity activity;

	public UpdateSelf(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(UiMsg.MT_CHECK_UPDATE);
		String apkUrl = Utils.requestGet(Utils.updateUrl).trim();
		if (apkUrl.equals("")) {
			handler.sendEmptyMessage(UiMsg.MT_NO_UPDATE);
			return;
		}
		String path = Utils.getDownloadPath("mt.apk", activity);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			if (path.equals("") || conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("cannot fetch " + apkUrl + " to '" + path + "'");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(path));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("LJ", "LJ UpdateSelf " + e);
			handler.sendEmptyMessage(UiMsg.MT_DLFAIL_UPDATE);
			return;
		}
		Utils.installApk(path, activity);
		handler.sendEmptyMessage(UiMsg.MT_DLFINISH_UPDATE);
	}
}
