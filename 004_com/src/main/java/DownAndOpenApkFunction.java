/*
 * Implements an AIR native-extension function that downloads an apk and opens it for installation.
 * It reads a URL from the first argument, clears the app's cache directory, builds a target path
 * on external storage, deletes any earlier copy there, and starts a DownApkTask. The task reports
 * back through a Handler: progress and failure become status events on the extension context, and
 * completion launches the package installer. The filePath field is shared state: call sets it to
 * the full apk path before the task starts, and the handler reads it when the download finishes.
 * call returns null right away, so results arrive only through these events.
 */
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tool.FileUtils;
import com.zenvevan.update.DownApkTask;

import java.io.File;

/**
 * Downloads an apk and opens it for installation.
 * */
public class DownAndOpenApkFunction implements FREFunction{
	/**
	 * Set from args[0]; if reading the argument throws, it keeps its previous value, which is null
	 * on the first call.
	 */
	private String url;
	private FREContext freContext;
	private Activity activity;
	private Handler handler;
	private String apkName;
	private String filePath;
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		this.freContext = freContext;
		activity = freContext.getActivity();
		
		// Names the file after the app's package, e.g. package "com.example.app" gives
		// "com.example.app.apk".
		apkName = activity.getApplicationContext().getApplicationInfo().packageName + ".apk";
		Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownAndOpenApk apkName="+apkName);
		try {
			url = args[0].getAsString();
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownAndOpenApk URL="+url);
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) { 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownAndOpenApk url error="+e.getMessage());
			e.printStackTrace(); 
		}  
		try {
			// A trailing slash is appended to the cache path, and any exception is caught here so
			// the download still goes ahead.
			deleteCache(activity.getApplicationContext().getCacheDir().getAbsolutePath()+"/");
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u5220\u9664\u539f\u59cb\u7f13\u5b58\u6587\u4ef6 succ");
		} catch (Exception e) { 
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u5220\u9664\u539f\u59cb\u7f13\u5b58\u6587\u4ef6  error="+e.getMessage());
			e.printStackTrace();
		}
		
		// 1: download finished, open the apk; 2: progress update; 3: download failed (HTTP code)
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) { 
				case 1:
					try {
						File file = new File(filePath);
						openFile(activity,file);
						Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "OpenApk succ");
					} catch (Exception e) {
						Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "OpenApk error="+e.getMessage());
					} 
					break;
				case 2: 
					DownAndOpenApkFunction.this.freContext.dispatchStatusEventAsync("APK_PROGRESS",msg.obj.toString());
					break;
				case 3:
					DownAndOpenApkFunction.this.freContext.dispatchStatusEventAsync("DOWN_FAIL",msg.obj.toString());
					break;
				}
			}
		};  
		try { 
			// When external storage is not mounted, a fixed path is used instead of the storage
			// root.
			if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
				File sdcardDir =Environment.getExternalStorageDirectory();
				filePath = sdcardDir.getAbsolutePath()+"/updateKaoi/";
			}else{
				filePath = "/sdcard/update/updateKaoi/";
			}
			// remove a previously downloaded apk
			FileUtils.delFile(filePath+apkName); 
			FileUtils.createDir(filePath + apkName, true);
			// The path is extended only after the delete and create calls, which receive the
			// joined path themselves, so the task and handler get the full file path.
			filePath = filePath + apkName;
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownAndOpenApk filePath="+filePath);
			try {
				// requestPermissions does not wait for the user's answer, so the task below starts
				// in the same pass either way.
				if (ActivityCompat.checkSelfPermission(freContext.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u5199\u5165\u6743\u9650\u6ca1\u5f00,\u8bf7\u6c42\u5f00\u542f\u6743\u9650");
				    ActivityCompat.requestPermissions(freContext.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1 );
				}  
				DownApkTask downTask = new DownApkTask(handler);
				// Arguments go in the order target path, then URL.
				downTask.execute(filePath,url);
				Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownApk succ");
			} catch (IllegalStateException e) {
				Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "downTask error="+e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "DownAndOpenApk error="+e.getMessage());
		}
		return null;
	} 
	/**
	 * Deletes the cache directory and its contents.
	 * */
	private Boolean deleteCache(String path){
		Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "deleteAndCreateDir path:"+path); 
		// Deletion is delegated to FileUtils. The method returns false in every case, and call
		// ignores the result.
		FileUtils.delFile(path);
		Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" , "\u9012\u5f52\u5220\u9664\u6240\u6709\u7f13\u5b58\u6587\u4ef6");
		return false; 
	}
	
	private void openFile(Activity myContext,File file){ 
        Log.e("APKPatch\u5408\u5e76\u8d44\u6e90\u8def\u5f84" ,file.getAbsolutePath()); 
        Intent intent = new Intent(); 
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        intent.setAction(Intent.ACTION_VIEW); 
        // Builds a file-scheme Uri, and the apk MIME type lets the system installer handle
        // ACTION_VIEW. NEW_TASK lets the activity be started as a separate task.
        Uri uri = Uri.fromFile(file);               
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        myContext.startActivity(intent);
    }   
}
