/*
 * Wraps the Tencent QQ SDK as one shared object that sends images, links, audio or video to QQ
 * friends or QZone, and reports each outcome through an IShareListener. initTencentCore registers
 * an activity listener with SDK. Its onCreate sets mContext and creates the Tencent api, so every
 * share method needs that activity to have been created first. The ShareContent overloads build a
 * Bundle and call api directly with the given activity. The byte-array overloads write the image
 * to a file and hand the Bundle to ShareEntryActivity through mRecordBundle. All outcomes arrive
 * at the IUiListener methods, which report to the listener of the most recent share call.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IActivityListener;
import me.garlenex.sdktool.listener.IShareListener;
import me.zyn.piling.Pile;

public class TencentShareSDKCore implements IUiListener
{
	
	/**
	 * Once set, later initTencentCore calls return the stored result and do not register a second
	 * activity listener.
	 */
	private boolean bInited = false;
	/**
	 * Only ever assigned true in this code, so initTencentCore returns true.
	 */
	private boolean bInitSuccessfully = false;
	
	private String mAppId;
	private String mAppName;
	/**
	 * Null until the registered listener's onCreate runs; the activity-result handlers skip
	 * forwarding while it is null.
	 */
	private Tencent api;
	/**
	 * Set only by the byte-array overloads and read when ShareEntryActivity is launched.
	 */
	private Activity mActivity;
	private Context mContext;
	/**
	 * Pending bundle for a ShareEntryActivity share; each callback clears it after one use, so a
	 * repeated callback event sends nothing.
	 */
	private Bundle mRecordBundle;
	// 封装的分享 结果后回调
	private IShareListener mListener;
	private static TencentShareSDKCore instance;
	public TencentShareSDKCore() {
		// 引用 Pile 标记类
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	/**
	 * Created on the first call; the QQ and QZone callbacks pass this same instance as the
	 * IUiListener.
	 */
	public static TencentShareSDKCore getInstance() {
		if(	instance == null)
		{
			instance = new TencentShareSDKCore();
		}
		return instance;
	}
	/**
	 * Stores the app id and label, then defers creating the Tencent api to onCreate, because
	 * Tencent.createInstance here takes an Activity.
	 */
	public boolean initTencentCore(Context context, String appid)
	{
		if( bInited ){
			return bInitSuccessfully;
		}
		bInitSuccessfully = true;
		mAppId = appid;
		mAppName = this.getApplicationName( context );
		// Activity方法
		IActivityListener activityListener = new ActivityListener() 
		{
			{
				try {
					Pile.class.getName();
				} catch (Exception e) {}
			}
			@Override
			public void onCreate(Activity activity, Bundle savedInstanceState) {
				mContext = activity;
				//实例化API，初始化
				api = Tencent.createInstance(mAppId, activity);
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode,Intent data) {
				if (api != null) {
					// Passing this as the listener routes QQ's result back to onComplete, onCancel
					// or onError.
					Tencent.onActivityResultData(requestCode, resultCode, data,TencentShareSDKCore.this);
				}
			}
		};
		SDK.getInstance().addActivityListener(activityListener);
		
		bInited = true;
		return bInitSuccessfully;
	}
	// 判断用户是否安装QQ
	private boolean IsQQAplicationInstalled(Context context)
	{
		// Scans every installed package and returns true on the first match among the four QQ
		// package names listed.
		PackageManager pm = context.getPackageManager();  
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);  
        if(pinfo != null){  
           for(int i = 0; i < pinfo.size(); i++){  
                String pn = pinfo.get(i).packageName;  
                if(pn.equals("com.tencent.mobileqq") 
                	|| pn.equals("com.tencent.tim") 
                	|| pn.equals("com.tencent.qqlite")
                	|| pn.equals("com.tencent.mobileqqi")){
                    return true;
                }  
            }
        }
		return false;
	}
	/**
	 * Returns the label of the calling app's own package, or null if the package is not found;
	 * callers then omit appName.
	 */
	private String getApplicationName(Context context) 
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	// "分享到QQ"
	public boolean shareToQQ(ShareContent shareContent, Activity activity, IShareListener listener)
	{
		// Overwritten on every share call, so the callbacks report to the most recent caller only.
		mListener = listener;
		if( false == this.IsQQAplicationInstalled(mContext) ){
			// 未安装QQ
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no qq app" );
			return false;
		}
		// 得到信息
		String content = shareContent.Content;
		String comment = shareContent.Comment;
		int nShareType = shareContent.Type;
		final Bundle params = new Bundle();
		// shareToQZoneByQQ builds the same image bundle with cflag 1 instead of 2; only this value
		// separates a friend share from a QZone-through-QQ share.
		params.putInt("cflag", 2);
		if( mAppName != null ){
			params.putString("appName", mAppName);
		}
		boolean bConfiged = false;
		// For example, Type IMAGE puts Content as imageLocalUrl with req_type 5. Type WEB puts
		// Content as targetUrl and Comment as title with req_type 1. Any other type reports code
		// -4.
		switch ( nShareType )
		{
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				//分享类型为图片，则使用Bundle传递信息分享到QQ好友
				params.putString("imageLocalUrl",  content);
				params.putInt("req_type", 5);
				bConfiged = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
				// 链接
				params.putString("targetUrl",  content);
				params.putString("title", comment);
				params.putInt("req_type", 1);
				bConfiged = true;
				break;
			default:
				bConfiged = false;
				break;
		}
		if( !bConfiged ){
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "QQ Share only support image" );
				return false;
			}
		}
		else if( activity != null ){
			// A true return means only that the request was handed to QQ; the real outcome comes
			// later through the IUiListener methods.
			api.shareToQQ(activity, params, this);
		}else {
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Activity is null" );
				return false;
			}
		}
		return true;
	}
	// "分享到QQ空间"
	public boolean shareToQZone(ShareContent shareContent, Activity activity, IShareListener listener)
	{
		mListener = listener;
		if( false == this.IsQQAplicationInstalled(mContext) ){
			// 未安装QQ
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no qq app" );
			return false;
		}
		// 得到信息
		int nShareType = shareContent.Type;
		Bundle params = new Bundle();
		// QZone requests use req_type 3 with an empty summary; the single Content path is wrapped
		// in a one-element imageUrl list.
		params.putInt("req_type", 3);
		params.putString("summary", "");
		boolean bConfiged = false;
		switch ( nShareType )
		{
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				// 图片
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(shareContent.Content);
				params.putStringArrayList("imageUrl", imageUrls);
				bConfiged = true;
				break;
			default:
				bConfiged = false;
				break;
		}
		if( !bConfiged ){
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Qzone Share only support image" );
				return false;
			}
		}
		else if( activity != null ){
			api.publishToQzone(activity, params, this);
		}else {
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Activity is null" );
				return false;
			}
		}
		return true;
	}
	// "通过QQ分享到QQ空间"
	public boolean shareToQZoneByQQ(ShareContent shareContent, Activity activity, IShareListener listener)
	{
		// Same image path as the ShareContent shareToQQ, but sent with cflag 1 through
		// api.shareToQQ.
		mListener = listener;
		if( false == this.IsQQAplicationInstalled(mContext) ){
			// 未安装QQ
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no qq app" );
			return false;
		}
		// 得到信息
		String content = shareContent.Content;
		int nShareType = shareContent.Type;
		final Bundle params = new Bundle();
		params.putInt("cflag", 1);
		if( mAppName != null ){
			params.putString("appName", mAppName);
		}
		boolean bConfiged = false;
		switch ( nShareType )
		{
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				//分享类型为图片，则使用Bundle传递信息分享到QQ好友
				params.putString("imageLocalUrl",  content);
				params.putInt("req_type", 5);
				bConfiged = true;
				break;
			default:
				bConfiged = false;
				break;
		}
		if( !bConfiged ){
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Qzone Share only support image" );
				return false;
			}
		}
		else if( activity != null ){
			api.shareToQQ(activity, params, this);
		}else {
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Activity is null" );
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * For IMAGE, dataImage is first written to a file; if that write yields no path, the type
	 * counts as unsupported and reports -4. WEB sends sMusicUrl as targetUrl. MUSIC and VIDEO both
	 * send it as audio_url with req_type 2.
	 */
	public boolean shareToQQ(int nShareType, String text, String title, String summary, byte[] dataThumbImage, byte[] dataImage, String sMusicUrl, Activity activity, IShareListener listener)
	{
		mListener = listener;
		mActivity = activity;
		
		if( false == this.IsQQAplicationInstalled(mContext) ){
			// 未安装QQ
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no qq app" );
			return false;
		}
		final Bundle params = new Bundle();
		params.putInt("cflag", 2);
		if( mAppName != null ){
			params.putString("appName", mAppName);
		}
		boolean bConfiged = false;
		switch ( nShareType )
		{
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				//分享类型为图片，则使用Bundle传递信息分享到QQ好友
				{
					String sFilePath = this.createLocalImage( dataImage );
					if( sFilePath != null ){
						params.putString("imageLocalUrl",  sFilePath);
						params.putInt("req_type", 5);
						bConfiged = true;
					}
				}
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
				// 链接
				params.putString("targetUrl",  sMusicUrl);
				params.putString("title", title);
				params.putInt("req_type", 1);
				bConfiged = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
				// 音频
				params.putString("audio_url",  sMusicUrl);
				params.putString("title", title);
				params.putInt("req_type", 2);
				bConfiged = true;
				break;
			default:
				bConfiged = false;
				break;
		}
		if( !bConfiged ){
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "QQ Share only support image" );
				return false;
			}
		}
		else if( activity != null ){
			// Instead of calling api here, the bundle is parked and ShareEntryActivity is launched
			// from mActivity to perform the share.
			this.shareQQByShareEntryActivity( params );
		}else {
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Activity is null" );
				return false;
			}
		}
		return true;
	}
	public boolean shareToQZone(int nShareType, String text, String title, String summary, byte[] dataThumbImage, byte[] dataImage, String sMusicUrl, Activity activity, IShareListener listener)
	{
		mListener = listener;
		mActivity = activity;
		
		if( false == this.IsQQAplicationInstalled(mContext) ){
			// 未安装QQ
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no qq app" );
			return false;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 3);
		// Unlike the ShareContent overload, the summary here carries text. VIDEO passes sMusicUrl
		// as videoPath.
		params.putString("summary", text);
		boolean bConfiged = false;
		switch ( nShareType )
		{
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				{
					String sFilePath = this.createLocalImage( dataImage );
					if( sFilePath != null ){
						ArrayList<String> imageUrls = new ArrayList<String>();
						imageUrls.add( sFilePath );
						params.putStringArrayList("imageUrl", imageUrls);
						bConfiged = true;
					}
				}
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
				// 视频
				params.putString("videoPath", sMusicUrl );
				bConfiged = true;
				break;
			default:
				bConfiged = false;
				break;
		}
		if( !bConfiged ){
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "Qzone Share only support image" );
				return false;
			}
		}
		else if( activity != null ){
			this.shareQZoneByShareEntryActivity( params );
		}else {
			if( mListener != null ){
				mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "Activity is null" );
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Every call writes to the same fixed file in the external storage root, replacing any earlier
	 * one. It returns the canonical path, or null if opening or writing fails.
	 */
	private String createLocalImage(byte[] ThumImageData) {
		String sFilePath = null;
		String FILE_NAME = "tempImage.bmp";
		// 写入本地
		File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);     
		if( file.exists() ){
			file.delete();
		}
    	FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			outputStream.write(ThumImageData);
			outputStream.flush();
			outputStream.close();
	    	sFilePath = file.getCanonicalPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return sFilePath;
	}
	
	
	/////////////////////////////////////////
	// 分享回调
	// 取消分享
	@Override
	public void onCancel() {
		// 分享结果回调
		if( mListener != null ){
			// The -4 and -5 codes come only from the share methods.
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_CANCEL, -2, "QQ Share Cancel" );
		}
	}
	// 分享成功
	@Override
	public void onComplete(Object resource) {
		// 分享结果回调
		if( mListener != null ){
			// The resource object from QQ is ignored; success is always reported as code 0.
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_SUCCESS, 0, "QQ Share Success" );
		}
	}
	// 分享失败
	@Override
	public void onError(UiError errorResource) {
		// 分享结果回调
		if( mListener != null ){
			// The Tencent error code and message are passed through unchanged as the result code
			// and detail.
			int nErrorCode = errorResource.errorCode;
			String sErrorDetail = errorResource.errorMessage;
			mListener.onShareResult( SDKDefine.SDK_SHARE_RESULT_FAIL, nErrorCode, sErrorDetail );
		}
	}
	
	
	
	/**
	 * Handed to ShareEntryActivity so results delivered to that activity reach the IUiListener
	 * methods the same way as the init listener.
	 */
	private IActivityListener mActivityResultListener = new ActivityListener() 
			{
				{
					try {
						Pile.class.getName();
					} catch (Exception e) {}
				}
				@Override
				public void onActivityResult(int requestCode, int resultCode,Intent data) {
					if (api != null) {
						Tencent.onActivityResultData(requestCode, resultCode, data,TencentShareSDKCore.this);
					}
				}
			};
	
	
	/**
	 * Receives the activity that ShareEntryActivity supplies and sends the parked bundle to QQ
	 * from it.
	 */
	private ParameterCallback<Activity> mShareQQCallback = new ParameterCallback<Activity>(){
		{
			try {
				Pile.class.getName();
			} catch (Exception e) {}
		}
		@Override
		public void onEvent(Activity activity) {
			if (null != mRecordBundle) {
				api.shareToQQ(activity, mRecordBundle, TencentShareSDKCore.getInstance());
			}
			mRecordBundle = null;
		}
	};
	private ParameterCallback<Activity> mShareQZoneCallback = new ParameterCallback<Activity>(){
		{
			try {
				Pile.class.getName();
			} catch (Exception e) {}
		}
		@Override
		public void onEvent(Activity activity) {
			if (null != mRecordBundle) {
				// Sends through api.shareToQzone here, while the ShareContent shareToQZone calls
				// api.publishToQzone.
				api.shareToQzone(activity, mRecordBundle, TencentShareSDKCore.getInstance());
			}
			mRecordBundle = null;
		}
	};
	
	private void shareQQByShareEntryActivity(Bundle recordBundle) {
		// Must be set before launching, because the callback reads mRecordBundle when
		// ShareEntryActivity invokes it.
		mRecordBundle = recordBundle;
		ShareEntryActivity
				.shareByShareEntryActivity(mActivity, mActivityResultListener, mShareQQCallback);
	}
	private void shareQZoneByShareEntryActivity(Bundle recordBundle) {
		mRecordBundle = recordBundle;
		ShareEntryActivity
				.shareByShareEntryActivity(mActivity, mActivityResultListener, mShareQZoneCallback);
	}
}
