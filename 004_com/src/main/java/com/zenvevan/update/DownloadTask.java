/*
 * Downloads an archive to temp.save in the app's files directory, unpacks it there with
 * Zip.UnZipFolder, deletes the archive and reports to the Handler. setContext must be called
 * before execute, because doInBackground reads the context. Its message codes differ from
 * DownApkTask: what=1 carries the files list, what=2 a failure with the HTTP code, and what=3 a
 * progress percent.
 */
package com.zenvevan.update;

import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
	private Handler handler;
	/**
	 * Passed to Zip.UnZipFolder and later sent as the success message's payload.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Stays 0 if the task fails before any response, such as on a malformed URL. It holds 200 if
	 * the failure comes after a good response, such as a missing context.
	 */
	private int code;
	private long fileSize;
	private Context context;
	
	/**
	 * 构造函数
	 */
	public DownloadTask(Handler handler){
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		URL url;
		try {
			url = new URL(params[0]);
			Log.e("APKPatch合并资源路径",url.getPath());
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(5 * 1000);
			fileSize = urlConn.getContentLength();
			code = urlConn.getResponseCode();
			if(code != HttpURLConnection.HTTP_OK){
				
				return false;
				
			}
			Log.e("APKPatch合并资源路径","差异包开始加载中.....");
			InputStream is = urlConn.getInputStream();
			byte buf[] = new byte[1024 * 4];
			
			File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath()+"/temp.save");

			FileOutputStream os = new FileOutputStream(file);
			int readsize = 0;							//记录下载的总大小
			int tempPersent = 0;
			do {
				int numread = is.read(buf);				//读取网络文件中的数据
				if(numread == -1)						//下载完成
					break;
				readsize += numread;					//记录下载数据
				os.write(buf, 0, numread);				//写入文件
				// Uses the same rising-percent rule as the APK download; a missing Content-Length
				// (-1) makes every percent negative, so nothing is published.
				if((int)((float)readsize/fileSize * 100) > tempPersent){		//下载百分比
					tempPersent = (int)((float)readsize/fileSize * 100);
					this.publishProgress(tempPersent);
				}
			} while(true);
			os.close();
			is.close();
			Log.e("APKPatch合并资源路径","差异包加载完毕.");
			Zip.UnZipFolder(file.getAbsolutePath(), 
					context.getApplicationContext().getFilesDir().getAbsolutePath(),files);
			Log.e("APKPatch合并资源路径","差异包解压完毕.");
			// Reached only after unzipping; an exception earlier leaves temp.save in place.
			if(file.exists())file.delete();
			Log.e("APKPatch合并资源路径","清除Temp缓存文件.");
			return true;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


		return false;
	}
	
	 protected void onPostExecute(Boolean result){
		 super.onPostExecute(result);
		 
		 Message msg = handler.obtainMessage();
		 if(result)
		 {
		 		 msg.what = 1;
				 msg.obj = files;
		 }
		 else
		 {
			 msg.what = 2;
			 msg.obj = code;
		 }
		 handler.sendMessage(msg);
		 
		 
	 }


	 protected void onProgressUpdate(Integer... values) {
		 super.onProgressUpdate(values);
		 
		 Message msg = handler.obtainMessage();
		 msg.what = 3;
		 msg.obj = values[0];
		 handler.sendMessage(msg);
	 }
	 
	 public void setContext(Context context){
		 this.context = context;
	 }
}
