/*
 * Decides at startup whether the server offers a newer APK than the installed versionCode, while
 * phone info is gathered in parallel. If it does, it downloads and installs the APK. init must run
 * first: it binds the progress bar and status text and reads the platform and channel ids.
 * startCheck then starts the version-check and phone-info threads. Each background thread only
 * posts message codes to mHandler, and UI work happens when mHandler handles them. The game
 * callback runs only after both isCheckUpdate and isGetPhoneInfo are true. If an update is
 * offered, the download thread fills the file, installApk checks its signatures, and then the
 * package installer is opened.
 */
package com.raldanex.znlGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameApplication;
import org.json.JSONObject;

/**
 * Single shared instance holding all state between the background threads and mHandler; the
 * threads write fields such as progress and phoneInfoJson, and the handler reads them.
 */
public class UpdateManager {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 显示下载对话框 */
	private static final int SHOW_DOWNLOADDIALOG = 6;
	/* 下载发生错误 */
	private static final int DOWNLOAD_ERROR = 3;
	
	/* 获取手机信息 */
	private static final int GET_PHONE_INFO = 8;
	
	/* 获取手机信息完成 */
	private static final int GET_PHONE_INFO_FINISH = 4;
	

	/* 启动游戏 */
	private static final int LANUCH_GAME = 5;
	/* 正在获取服务器版本号 */
	private static final int GET_VERSION_CODE = 7;
	/* 获取服务器版本号失败 */
	private static final int GET_SERVER_VERSION_ERROR = 9;
	/* 获取服务器版本号失败 */
	private static final int GET_SERVER_VERSION_FAIL = 10;
	/* 做版本判定时的异常 */
	private static final int MAKR_VERSION_FAIL = 11;
	/* 版本Json信息有误 */
	private static final int MAKR_JSON_FAIL = 12;
	
	
	private static UpdateManager _instance = null;

	private SparseArray<SparseArray<String>> platformInfos;	//平台安装包信息
	private SparseIntArray platformVersion;			//平台版本号信息

	private ProgressBar loadProgressBar;
	private TextView stateTextView;
	private Context mContext;
	private CallBack mCallback;
	/* 下载包安装路径 */
	private String mSavePath;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	/* 下载进度 */
	private int progress;

    private String apkName = "";
    private String updateUrl = "";
    private String versionUrl = "";

	private int serverVersion;
	
    private int curChaneId = 0;
    private int curPlatformId = 0;

    private int curDowningSize = 0;
    private int apkSize = 0;

    /**
     * Base of the version query; getServerInfo appends the query string to it.
     */
    private String urlHead = "http://update.example:8888/gcol/";

	private boolean isGetPhoneInfo = false;
	private boolean isCheckUpdate = false;

	private JSONObject phoneInfoJson;

	private boolean isTest = false;
	private boolean isVersion = false;
	
	private boolean isLoading = false;

	/**
	 * Runs the blocking network version check off the UI thread and reports the result through
	 * mHandler.
	 */
	private class CheckUpdateThread extends Thread {
		@Override
		public void run() {
			boolean isUpdate = isUpdate();
			if (isUpdate) {
				mHandler.sendEmptyMessage(SHOW_DOWNLOADDIALOG);
			} else {
				// The flag is set before posting, so the LANUCH_GAME handler sees it. When an
				// update is offered it stays false and this path never launches the game.
				isCheckUpdate = true;
				mHandler.sendEmptyMessage(LANUCH_GAME);
			}
		}
	};
	
	private class GetPhoneInfoThread extends Thread {
		@Override
		public void run() {
			// Posted first so the status text shows the phone-info step while the blocking fetch
			// below runs.
			mHandler.sendEmptyMessage(GET_PHONE_INFO);
			phoneInfoJson = ZnlSdkManger.getInstance().getPhoneInfoJson(mContext);
			mHandler.sendEmptyMessage(GET_PHONE_INFO_FINISH);
		}
	};
	
	/* 下载apk的线程 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			// If external storage is not mounted, the thread ends without posting any message.
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 7.0 起安装器读 content://，包放在应用私有目录，其他应用无法在签名校验后替换；更早的安装器只收 file://
					mSavePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mContext.getFilesDir()
							: Environment.getExternalStorageDirectory()) + "/download";
					URL url = new URL(updateUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// The server's content length is used both as the size shown in the status
					// text and as the divisor for percent.
					int length = conn.getContentLength();
					apkSize = length;
					InputStream is = conn.getInputStream();
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int numread = is.read(buf);
						count += numread;
						// Example: 512000 of 1024000 bytes gives (0.5 * 100) = 50.
						progress = (int) (((float) count / length) * 100);
						curDowningSize = count;
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of zero or less is treated as end of stream. Finish is posted
						// only here, so the installer opens only after a full read.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, numread);
						// Stopping on cancelUpdate leaves a partial file and posts no finish, so
						// installApk is not reached.
						if (cancelUpdate) {
							break;
						}
					}
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				Log.e("update", e.getMessage());
			} catch (IOException e) {
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				Log.e("update", e.getMessage());
			}
		}
	};

	/**
	 * Created on first call. The Handler field binds to the calling thread's Looper, so that first
	 * call must come from a thread that has one, normally the UI thread.
	 */
	public static UpdateManager getInstance() {
		if (_instance == null) {
			_instance = new UpdateManager();
		}
		return _instance;
	}

	private void getServerVerionError()
	{
		
	}
	
	private void getServerVersionFail()
	{
		
	}
	
	/**
	 * A failed server fetch leaves serverVersion at 0, so the comparison is false and startup goes
	 * on to launch the game.
	 */
	private boolean isUpdate() {
		// 获取当前软件版本
		int versionCode = getVersionCode();
		mHandler.sendEmptyMessage(GET_VERSION_CODE);
		isGetServerVerionSucc = getServerVersion();

		if (serverVersion > versionCode) {
			return true;
		}
		return false;
	}

	private int getVersionCode() {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			String packageName = mContext.getPackageName();
			versionCode = mContext.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	/**
	 * This is a field, not a local, so attempts count across every getServerInfo call on the one
	 * instance. Each attempt that fails waits 500 ms, up to 50 tries.
	 */
	private int curTryGetServerCount = 0;
	private int maxTryGetServerCount = 50;
	
	private volatile boolean isGetServerVerionSucc = false;

	/**
	 * "version" and "url" are required, while "versionUrl" falls back to an empty string. Any
	 * parse failure, including an incomplete body, returns false with serverVersion set to 0.
	 */
	private boolean getServerVersion() {
		boolean isSucc = true;
		String versionJson = getServerInfo();
		try {
			JSONObject json = new JSONObject(versionJson);
			apkName = "gcol.apk";
			serverVersion = json.getInt("version");
			updateUrl = json.getString("url");
			versionUrl = json.optString("versionUrl");
		} catch (Exception e) {
			isSucc = false;
			serverVersion = 0;
			Log.e("update", "json error");
		}
		return isSucc;
	}

	private String getServerInfo() {
		String myString = "";
		HttpURLConnection ucon = null;
		
		// Example: platform 3, channel 7, test mode, versionCode 12 gives
		// "?service=ApkVersion.GetApkVersion&plat_id=3&channel_id=7&test=1&clientVersion=12".
		String url = urlHead
				+ String.format("?service=ApkVersion.GetApkVersion&plat_id=%d&channel_id=%d", curPlatformId,
						curChaneId);
		if (isTest) {
			url += "&test=1";
		}
		if (isVersion) {
			url += "&isVersion=1";
		}

		int clientVersion = getVersionCode();
		url += "&clientVersion=" + clientVersion;

		Log.e("update", url);
		URL uri = null;
		try {
			uri = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		// 重试直到收到完整的Json数据或达到最大次数
		 while(curTryGetServerCount < maxTryGetServerCount)
		 {
			// Each attempt opens a fresh connection with a 3 s connect and 5 s read timeout. A
			// non-200 response leaves myString unchanged.
			try {
				try {
					ucon = (HttpURLConnection) uri.openConnection();
				} catch (IOException e2) {
					e2.printStackTrace();
				}

				ucon.setConnectTimeout(3000);
				ucon.setReadTimeout(5000);
				ucon.setUseCaches(false);
				ucon.setRequestProperty("Connection", "Keep-Alive");
				ucon.connect();
				try {
					if (ucon.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = ucon.getInputStream();
						myString = this.getStreamAsString(is, "UTF-8");
					} else {
						String log = "获取http结果非200："
								+ ucon.getResponseCode();
						
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			} catch (Exception e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String log = "未知异常:" + sw.toString();
			} finally {
				if (ucon != null)
					ucon.disconnect();
				
				// Because this check sits in finally, it runs after every attempt, including ones
				// that threw. A body that is trimmed and starts with '{' and ends with '}' counts
				// as complete and is returned at once.
				myString = myString.trim();
				boolean is = false;
				int len = myString.length();
				if (len > 0) {
					char firstChar = myString.charAt(0);
					char lastChar = myString.charAt(len - 1);
					if (lastChar == '}' && firstChar == '{') {
						is = true;
					} else {
						String log = "!收到的数据不完整!:" + myString;
					}
				}
				if(is)
				{
					return myString;
				}
			}

			try
			{
				Thread.sleep(500);
			}
			catch(Exception e)
			{
				
			}
			curTryGetServerCount++;
		}
		 
		// Once the tries run out, whatever was last read is returned, possibly empty or partial.
		// getServerVersion then fails to parse it.
		return myString;
	}
	
	/**
	 * Reads the whole stream in 256-char chunks until read returns no more data. The finally block
	 * closes the stream even when decoding throws.
	 */
	private String getStreamAsString(InputStream stream, String charset) throws  IOException {   
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(stream,charset));
            StringWriter writer = new StringWriter();

            char[] chars = new char[256];
            int count = 0;

            while (( count = reader.read(chars) ) > 0) {
                writer.write(chars, 0, count);
            }

            return writer.toString();
        }
        finally {
            if (stream != null) {
            stream.close();
            }
        }
    }
	/**
	 * Strings are looked up by resource name through ZnlSdkManger. The dialog cannot be dismissed,
	 * so the user must press one of its two buttons.
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		int systemTitleId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "systemTitle");
		int msgId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "znl_download_message");
		int suerId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "znl_download_sure");
		builder.setTitle(systemTitleId);
		builder.setMessage(msgId);
		// 更新
		builder.setPositiveButton(suerId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 下载文件
				downloadApk();
			}
		});
		// 稍后更新
		int cancelId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "znl_donwload_cancel");
		builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining hands control to AppActivity's handler with code 15 instead of calling
				// mCallback here.
				AppActivity.getInstance().myHandler.sendEmptyMessage(15);
				
			}
		});
		builder.setCancelable(false);
		builder.show();

	}

	private void downloadApk() {
		// 启动新线程下载软件
		downloadApkThread = new DownloadApkThread();
		downloadApkThread.start();
	}
	private void checkUpdate(){
		new CheckUpdateThread().start();
	}

	private void getPhoneInfo() {
		new GetPhoneInfoThread().start();
	}
	private DownloadApkThread downloadApkThread;

	/**
	 * Runs on the Looper of the thread that created the instance. Every view update and every
	 * dialog, toast and activity start in this class goes through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				isLoading = true;
				renderDownloadState();
				break;
			// 下载结束
			case DOWNLOAD_FINISH:
				installApk();
				break;

			case SHOW_DOWNLOADDIALOG:
				showStateView();
				showDownloadDialog();
				break;
			case DOWNLOAD_ERROR: {
				int downloadError = ZnlSdkManger.getInstance().getStringResourceId(mContext, "downloadError");
				Toast.makeText(mContext, downloadError, Toast.LENGTH_LONG)
						.show();
				break;
			}
			case GET_PHONE_INFO_FINISH: {
				isGetPhoneInfo = true;
				GameApplication.getInstance().phoneInfoJson = phoneInfoJson;
				// Both paths re-post LANUCH_GAME, so whichever finishes second triggers the
				// launch.
				mHandler.sendEmptyMessage(LANUCH_GAME);
				break;
			}
			case LANUCH_GAME: {
				// Both flags must be set. Either path finishing alone does nothing.
				if (isCheckUpdate && isGetPhoneInfo) {
					launchGame();
				}
				break;
			}
			case GET_VERSION_CODE: {
				int strId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "getServerVersion");
				stateTextView.setText(strId); 
				break;
			}
			case GET_PHONE_INFO: {
				int strId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "getPhoneInfo");
				stateTextView.setText(strId);
				break;
			}
			case GET_SERVER_VERSION_ERROR: {
				getServerVerionError();
				break;
			}
			case GET_SERVER_VERSION_FAIL: {
				getServerVersionFail();
				break;
			}
			case MAKR_VERSION_FAIL: {
				// Expects the sender to put a non-null message in msg.obj, and the MAKR_JSON_FAIL
				// case below needs the same.
				TestinAgent.uploadException(mContext, msg.obj.toString(), null);
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			case MAKR_JSON_FAIL: {
				Toast.makeText(mContext, "获取的版本Json信息有误" + msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Must be called before startCheck, because the threads and mHandler use mContext,
	 * stateTextView and loadProgressBar.
	 */
	public void init(View view, Context context) {
		mContext = context;
		
		platformInfos = new SparseArray<SparseArray<String>>();// 平台安装包信息
		platformVersion = new SparseIntArray();

		int loadprogressBarId = ZnlSdkManger.getInstance().getIdResourceId(mContext, "progressBar1");
		loadProgressBar = (ProgressBar) view.findViewById(loadprogressBarId);
		loadProgressBar.setProgress(0);

		int textViewId = ZnlSdkManger.getInstance().getIdResourceId(mContext, "textView1");
		stateTextView = (TextView) view.findViewById(textViewId);
		hideStateView();

		int imageViewId = ZnlSdkManger.getInstance().getIdResourceId(mContext, "imageView1");
		ImageView imageViewState = (ImageView) view.findViewById(imageViewId);
		ZnlSdkManger.getInstance().showImageViewAnimation(imageViewState, 100);

		// If the metadata bundle or keys are missing, the exception is caught and both ids stay 0.
		PackageManager pm = mContext.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			curChaneId = bundle.getInt("3KWAN_ChanleId");
			curPlatformId = bundle.getInt("3KWAN_Platform_ChanleId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		int packageInfoId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "packageInfo");
		String info = mContext.getString(packageInfoId);
		// Example: a packageInfo of "4" sets isVersion and, since it is not "2", also sets test
		// mode and zeroes both ids. Only "2" keeps the ids read from the metadata.
		if(info.equals("4"))
		{
			isVersion = true;
		}
		
		if (!info.equals("2")) {
			isTest = true;
			curChaneId = 0;
			curPlatformId = 0;
		} else {
			isTest = false;
		}
	}

	/**
	 * Both threads start at once and run concurrently. mCallback must be set before either can
	 * post LANUCH_GAME.
	 */
	public void startCheck(CallBack callback) {

		mCallback = callback;
		checkUpdate();
		getPhoneInfo();
	}

	private void hideStateView() {
		stateTextView.setVisibility(View.INVISIBLE);
		loadProgressBar.setVisibility(View.INVISIBLE);
	}

	private void showStateView() {
		stateTextView.setVisibility(View.VISIBLE);
		loadProgressBar.setVisibility(View.VISIBLE);
	}

	private void launchGame() {
		mCallback.execute();
	}

	public String getVersionUrl() {
		return versionUrl;
		
	}
	
	/**
	 * Converts bytes to megabytes with two decimals. For example, 1572864 gives "1.50", and 524288
	 * gives ".50" because the pattern has no leading digit.
	 */
	private String getMSize(int size){
        double b = (double)size / 1024 / 1024;
        DecimalFormat df = new DecimalFormat(".00");
        String p = df.format(b);
        return p;
    }
	/* 渲染下载状态 */
	private void renderDownloadState() {
		// One DOWNLOAD message is posted per 1 KB read, so redraws are skipped until the
		// whole-number percent changes.
		if (loadProgressBar.getProgress() == progress) {
			return;
		}
		int loadingStrId = ZnlSdkManger.getInstance().getStringResourceId(mContext, "downloading");
		String str = mContext.getString(loadingStrId);
		String curSize = getMSize( curDowningSize);
		String maxSize = getMSize( apkSize);
		str += curSize + "/" + maxSize + "MB";
		stateTextView.setText(str);

		loadProgressBar.setProgress(progress);
	}

	/* 安装apk */
	private void installApk() {
		// A missing file ends silently. A signature mismatch is reported as a download error and
		// the install is not started.
		File apkfile = new File(mSavePath, apkName);
		if (!apkfile.exists()) {
			return;
		}
		if (!hasSameSignatures(apkfile)) {
			mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// On Android 7.0 and later the file is shared through the FileProvider authority
		// "<package>.fileprovider", which must be declared for this package. Older versions get a
		// plain file URI.
		i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile)
				: Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}

	/* 校验安装包签名与当前应用一致 */
	private boolean hasSameSignatures(File apkFile) {
		// The downloaded archive is parsed and its signer certificates are compared with the
		// installed app's. Parse failure, or no signatures on either side, returns false.
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					apkFile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null) {
				return false;
			}
			// Compared as sets, so the order of certificates does not matter, but both sides must
			// hold exactly the same certificates.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Invoked from launchGame on the handler thread once both startup steps have finished.
	 */
	public interface CallBack {
		public void execute();
	}
}
