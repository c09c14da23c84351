/*
 * Downloads a remote file to a local path on a background thread and reports to the supplied
 * Handler by message code. params[0] is the local path and params[1] the URL. The Handler gets 2
 * with an integer percent during the transfer, 1 once the whole body is written, and 3 with the
 * HTTP response code when the task returns false.
 */
package com.zenvevan.update;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownApkTask extends AsyncTask<String, Integer, Boolean>{

	private Handler handler;
	/**
	 * Last HTTP response status, read later in onPostExecute; it stays 0 if the task fails before
	 * a response arrives.
	 */
	private int code;
	/**
	 * 构造函数 传入一个Handler参数
	 */
	public DownApkTask(Handler handler){
		this.handler = handler;
	}
	
	
	/**
	 * Runs on the UI thread and forwards only the first value, as what=2.
	 */
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = values[0];
		handler.sendMessage(msg);
	}


	@Override
	protected Boolean doInBackground(String... params) {
		String localPath = params[0];
		String path = params[1];
		Log.e("APKPatch合并资源路径","APK网络资源路径:"+path+" localPath:"+localPath);
		try {
			URL url = new URL(path);				//打开一个URL对象
			Log.e("APKPatch合并资源路径","APK网络资源路径:"+path);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();		//准备连接
			Log.e("APKPatch合并资源路径","打开资源路径:"+path);
			urlConn.setConnectTimeout(5 * 1000);
			Log.e("APKPatch合并资源路径","设置超时时间:"+5 * 1000);
			// getContentLength returns -1 when the length is unknown; the percentages are then
			// negative and no progress is published.
			int temp = urlConn.getContentLength();
			code = urlConn.getResponseCode();		//获得响应ID 404 200等
			Log.e("APKPatch合并资源路径","获得响应ID:"+5 * 1000);
			if(code != HttpURLConnection.HTTP_OK)								//响应异常
				return false;
			
			Log.e("APKPatch合并资源路径","APK网络资源开始加载中.....");
			InputStream is = urlConn.getInputStream();
			byte buf[] = new byte[2048];				//缓存
			File file = new File(localPath);		//打开本地文件
			
			file.createNewFile();	//创建文件
			Log.e("APKPatch合并资源路径","创建新文件成功.....");
			FileOutputStream os = new FileOutputStream(file);
			int readsize = 0;							//记录下载的总大小
			int tempPersent = 0;
			do {
				int numread = is.read(buf);				//读取网络文件中的数据
				if(numread == -1)						//下载完成
					break;
				readsize += numread;					//记录下载数据
				os.write(buf, 0, numread);				//写入文件
				// Publishes only when the whole percent rises: with temp=10000, reading 2048 bytes
				// gives 20, and reaching 4096 gives 40.
				if((int)((float)(readsize)/temp * 100) > tempPersent){		//下载百分比
					tempPersent = (int)((float)(readsize)/temp * 100);
					this.publishProgress(tempPersent);
				}
			} while(true);
			
			os.close();
			is.close();
			Log.e("APKPatch合并资源路径","整包加载完毕");
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
			return true;
		}catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e("APKPatch合并资源路径","DownApk MalformedURLException="+e.getMessage());
		}catch (SecurityException e) {
			e.printStackTrace();
			Log.e("APKPatch合并资源路径","DownApk SecurityException="+e.getMessage());
		}catch (IOException e) {
			e.printStackTrace();
			Log.e("APKPatch合并资源路径","DownApk IOException="+e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			Log.e("APKPatch合并资源路径","DownApk Exception="+e.getMessage());
		}
		
		// Reached after any caught exception.
		return false;
	}

	/**
	 * Handles only failure, because success was already signalled from doInBackground.
	 */
	protected void onPostExecute(Boolean result){
		super.onPostExecute(result);
		if(!result){
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = code;
			handler.sendMessage(msg);
		}
	}

}
