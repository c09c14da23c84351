/*
 * Uploads and downloads pictures through a COS client held by a lazily created singleton. init
 * must run before uploadRequest or downloadRequese, because both use mCos. An upload first fetches
 * a signature from the auth server with a blocking HTTP call on the calling thread, then submits
 * the put request. A download derives the object URL and file id from the head string and saves
 * into a temp folder under the SD-card game path. getSaveFileNameByDownloadUrl maps a download URL
 * back to its local file.
 */
package com.gartetor.uploadpic;

import android.content.Context;
import android.util.Log;

import com.raldanex.znlGame.LuaJavaBridgeTest;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class QCloudManager {
	private final String AUTH_URL = "http://auth.game.example:8888/gcol/";

	/**
	 * getSaveFileNameByDownloadUrl strips this base back off to recover the file name.
	 */
	private final String DOWNLOAD_URL = "http://image-your-app-id.file.myqcloud.com/normal";
	private final String BUCKET = "image";
	

	private COSClient mCos = null;

	
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static QCloudManager _qCloudManager = null;
	public static QCloudManager getInstance(){
		if( _qCloudManager == null){
			_qCloudManager = new QCloudManager();
		}
		return _qCloudManager;
	}
	
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// A repeated init keeps the first client, and therefore the first context, and only logs
		// an error.
		if (mCos != null) {//重复初始化了
			Log.e("QCloudManager", "重复初始化");
			return;
		}
		
		// 创建COSClient实例，创建之前请先设置好config
		COSClientConfig config = new COSClientConfig();
		config.setEndPoint(COSEndPoint.COS_GZ);
		mCos = new COSClient(context, "YOUR_APP_ID", config, "qcloudfile");

	}

	/**
	 * 上传文件
	 * 
	 * @param cosPath
	 *            上传路径
	 * @param srcPath
	 *            保存路径
	 * @param listener
	 *            上传监听
	 * @return 请求是否已发出
	 */
	public boolean uploadRequest(String cosPath, String srcPath,
			IUploadTaskListener listener) {
		PutObjectRequest putObjectRequest = new PutObjectRequest();
		putObjectRequest.setBucket(BUCKET);
		putObjectRequest.setCosPath(cosPath);
		putObjectRequest.setSrcPath(srcPath);

		putObjectRequest.setInsertOnly("1");

		putObjectRequest.setListener(listener);

		boolean flag = true;

		try {
			// The signature is fetched first, and any failure there skips putObject. The call then
			// returns false, and the listener is not attached to any sent request.
			String sign = getInstance().getUploadSign(cosPath);
			putObjectRequest.setSign(sign);
			// 发送请求，让COS开始处理请求
			mCos.putObject(putObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}
	
	/**
	 * 下载文件
	 * @param headInfo 头信息
	 * @param listener 下载监听
	 */
	public void downloadRequese(String headInfo,final IDownloadTaskListener listener) {
		// For a head string "a-b-c", fileId is "a" and the URL is the base plus "/" plus the name
		// with "a" swapped for the fixed prefix, then "?a". The file is saved under the temp path.
		String fileName = getHeadFileName(headInfo);
		String fileId = getFileNameId(headInfo);
		String downFileName = getDownloadFileName(fileName);
		String downloadURl = DOWNLOAD_URL + "/" + downFileName  + "?" + fileId;
		String savePath = getTmpSavePath();//保存路径
		GetObjectRequest getObjectRequest = new GetObjectRequest(downloadURl, savePath);
		getObjectRequest.setSign(fileName);//签名应用文件名
		getObjectRequest.setListener(listener);
		
		mCos.getObject(getObjectRequest);

	}
	/**
	 * 获取下载文件名
	 * @param fileName 文件名
	 */
	public String getDownloadFileName(String fileName){
		// The first "-" segment is replaced, so a name with no "-" becomes just the fixed prefix.
		String[] ary = fileName.split("-");
		ary[0] = "head99999";
		return join(ary , "-");
	}
	
	public String getFileNameId(String fileName){
		String[] ary = fileName.split("-");
		return ary[0];
	}
	
	/**
	 * Adds the splitter after every element and then drops the last character, which is correct
	 * only for one-character splitters; an empty array makes substring throw.
	 */
	private String join (String[] strs , String splitter)
	{
		StringBuffer sb = new StringBuffer();
		for(String s : strs){
			sb.append(s + splitter);
		}
		return sb.toString().substring(0 , sb.toString().length() - 1);
	}
	
	/**
	 * 获取头文件名
	 * @param headInfo 头信息
	 */
	public String getHeadFileName(String headInfo){
		return headInfo;
	}
	
	/**
	 * 获取临时保存路径
	 */
	public String getTmpSavePath(){
		return getSavePath() + "tmp/";
	}
	
	/**
	 * 根据下载Url地址获取保存文件地址
	 */
	public String getSaveFileNameByDownloadUrl(String downloadUrl){
		// Keeps the part before the first "?", removes the base URL, and puts the temp path in
		// front. For example, base + "/x-y?z" maps to the temp path + "x-y".
		String[] ary = downloadUrl.split("[?]");
		String fileName = ary[0].replace(DOWNLOAD_URL + "/", "");
		String saveFileName = getTmpSavePath() + fileName;
		
		return saveFileName ;
	}
	
	/**
	 * 获取保存路径
	 */
	public String getSavePath(){
		// Creates the folder when missing; getTmpSavePath adds "tmp/" without creating that
		// subfolder.
		String savePath = LuaJavaBridgeTest.getSDPath() + "/game/customHead/";
		File f = new File(savePath);
		if( !f.exists()){
			f.mkdirs();
		}
		return savePath;
	}

	/**
	 * 向后台申请上传签名 后台返回签名数据
	 * @return 签名值
	 * @throws Exception
	 */
	private String getUploadSign(String cosPath) throws Exception {

		// cosPath is URL-encoded as UTF-8 so that slashes and other reserved characters survive as
		// one query value.
		URL uri = new URL(AUTH_URL + "?service=PhotoAuth.GetSign&cosPath="
				+ URLEncoder.encode(cosPath, "UTF-8"));

		HttpURLConnection urlConnection = (HttpURLConnection) uri
				.openConnection();

		InputStream in = urlConnection.getInputStream();
		byte[] mSocketBuf = new byte[4096];
		int count;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Reads the whole body in 4 KB chunks and decodes it with the platform default charset.
		// The reply must be JSON with a string "data", otherwise an exception propagates to
		// uploadRequest.
		while ((count = in.read(mSocketBuf, 0, mSocketBuf.length)) > 0) {
			baos.write(mSocketBuf, 0, count);
		}
		String json = new String(baos.toByteArray());

		JSONObject result = new JSONObject(json);
		String sign = result.getString("data");

		return sign;
	}

}
