package com.zenranex.comm.http;

import android.util.Log;

import com.zenranex.comm.utils.FileUitls;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * One request to the game portal. A server-list request answers the resource base URL and the
 * navigation-bar flag; a file request downloads baseUrl/path/name into localBase/path/name,
 * checking the MD5 unless it is "-1". The result is 1 on success, 0 on failure.
 */
public class MTHttp {
	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString, String extString);
	}

	public static final int TYPE_SERVERLIST = 1;
	public static final int TYPE_FILE = 2;

	/** Size of the file being downloaded, as the server gave it; 0 while unknown. */
	public static long curFileSize = 0;

	int type;
	String url;
	String path;
	String localBase;
	String name;
	String md5;

	public Integer result = 0;
	public String resultString = "";
	public String extString = "";

	MTHttp(int type, String url) {
		this.type = type;
		this.url = url;
	}

	public void execute() {
		try {
			if (type == TYPE_SERVERLIST) {
				JSONObject obj = new JSONObject(new String(read(url), "UTF-8"));
				resultString = obj.getString("ResUrl");
				extString = String.valueOf(obj.optInt("NavigationBarHide", 0));
				result = 1;
			} else {
				download();
			}
		} catch (Exception e) {
			Log.e("LJ", "LJ MTHttp " + url + " failed: " + e);
			result = 0;
			if (type == TYPE_FILE)
				resultString = path.equals("") ? name : path + "/" + name;
		}
	}

	private void download() throws Exception {
		String rel = path.equals("") ? name : path + "/" + name;
		String base = url.endsWith("/") ? url : url + "/";
		File target = new File(localBase, rel);
		target.getParentFile().mkdirs();
		File tmp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(base + rel).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());
			curFileSize = conn.getContentLengthLong() > 0 ? conn.getContentLengthLong() : 0;
			InputStream in = conn.getInputStream();
			FileUitls.getInstance().saveFile(in, tmp);
			in.close();
		} finally {
			conn.disconnect();
		}
		if (!md5.equals("-1")) {
			String got = FileUitls.getInstance().getFileMD5(tmp);
			if (!md5.equalsIgnoreCase(got)) {
				tmp.delete();
				throw new Exception("md5 " + got + " != " + md5);
			}
		}
		target.delete();
		if (!tmp.renameTo(target))
			throw new Exception("cannot write " + target);
		resultString = target.getPath();
		result = 1;
	}

	private static byte[] read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());
			return conn.getInputStream().readAllBytes();
		} finally {
			conn.disconnect();
		}
	}
}
