/*
 * Builds Weibo share messages and sends them, gating the send on a one-time SSO authorization.
 * Share works from the stored activity: without authorization it records the request and activity,
 * starts SSO, and onComplete sends the recorded request. NativeShare routes both authorization and
 * sending through ShareEntryActivity using mAuthCallback and mShareCallback. SSO results arrive
 * through mActivityListener, which is registered with SDK and also handed to ShareEntryActivity,
 * while Weibo's share replies come through SinaEntryAcitivity into onResponse. mActivity and
 * mListener are read at share time, so setActivity and setListener should be called first.
 */
package me.garlenex.sdk.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IActivityListener;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.IShareSDK;
import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

/**
 * Shares to Weibo and runs SSO authorization first when needed. Results go to the IShareListener.
 */
public class SinaWeiboShareSDK implements IShareSDK, WeiboAuthListener {
	/**
	 * Set by the constructor, so the last constructed instance is the one SinaEntryAcitivity
	 * reports to; null before any construction.
	 */
	private static SinaWeiboShareSDK instance = null;

	/**
	 * Created lazily by checkBeforeShare on the first share and null until then.
	 */
	private IWeiboShareAPI api;
	/**
	 * Replaced by each Authorize; the activity listener forwards results to whichever handler is
	 * current.
	 */
	private SsoHandler ssoHandler;
	private String mAppKey;
	private Context mContext;
	
	private Activity mActivity;
	private IShareListener mListener;
	/**
	 * Once onComplete sets it, nothing clears it, so later shares skip SSO for this instance's
	 * lifetime.
	 */
	private boolean  bAuthorized = false;
	private boolean	 bApiCreated = false;
	
	/**
	 * Share's pending request and the activity to send it from, kept across the SSO round trip;
	 * NativeShare uses mRecordRequest alone through mShareCallback, and every auth outcome
	 * callback clears mRecordRequest.
	 */
	private Activity mRecoordActivity = null;
	private BaseRequest mRecordRequest = null;
	private boolean bWaitingSsoResult = false;  // set while an SSO authorization is pending
        
	public static final String SCOPE ="";
	
	public static SinaWeiboShareSDK getInstance() {
		return instance;
	}
	
	public IWeiboShareAPI getAPI() {
		return api;
	}
	
	public SinaWeiboShareSDK(Context context, SDKConfig config) {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
		mAppKey = config.getString("AppKey");
		mContext = context;
		instance = this;
		// Forwards activity results to the SSO handler, which needs them to finish client
		// authorization.
		mActivityListener = new ActivityListener() {
			{
				try {
					Pile.class.getName();
				} catch (Exception e1) {}
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// SSO 授权回调
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		};
		SDK.getInstance().addActivityListener(mActivityListener);
	}
	
	/**
	 * Guarded by bWaitingSsoResult: until onCancel, onComplete or onWeiboException clears it,
	 * later calls start nothing and return false, a value the callers ignore.
	 */
	private boolean Authorize(Activity activity) {
		boolean bRet = false;
		if (bWaitingSsoResult == false) {
			bRet = true;
			AuthInfo authInfo = new AuthInfo(mContext, mAppKey, "http://www.sharesdk.cn", SCOPE);
			ssoHandler = new SsoHandler(activity, authInfo);
			ssoHandler.authorizeClientSso(this);
			bWaitingSsoResult = true;
		}
		return bRet;
	}
	
	private void CreateApi() {
        api = WeiboShareSDK.createWeiboAPI(mContext, mAppKey);
        api.registerApp();  
	}
	
	private IActivityListener mActivityListener;

	/**
	 * bApiCreated limits creation and registerApp to one run; both share entry points call this
	 * before touching api.
	 */
	private void checkBeforeShare() {
		if (bApiCreated == false) {
			CreateApi();
			bApiCreated = true;
		}
	}
	@Override
	public boolean Share(int platform, ShareContent content) {
		boolean ret = false;
		checkBeforeShare();

        // No installed Weibo app reports NO_APP with code -5, and the call returns false.
        if (!api.isWeiboAppInstalled()) {
        	onResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no weibo app");
        } else {
        	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        	boolean simpleBranches = false;
        	
			TextObject textObject = new TextObject();
        	switch(content.Type) {
        	case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
        		{
    				ImageObject imageObject = new ImageObject();
    				// For image shares content.Content is a file path; the decoded bitmap is
    				// recompressed to at most 1024 * 1024 = 1,048,576 JPEG bytes, and
    				// content.Comment becomes the text.
    				Bitmap bm = BitmapFactory.decodeFile(content.Content); 
    				imageObject.setImageObject(compressImage(bm, 1024 * 1024));
    				textObject.text = content.Comment;
    				
    				weiboMessage.textObject = textObject;
            		weiboMessage.imageObject = imageObject;
        		}
        		simpleBranches = true;
        		break;
        		
        	case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
        		textObject.text = content.Content;
        		weiboMessage.textObject = textObject;
        		simpleBranches = true;
        		break;

		
        	}
			// 用transaction唯一标识一个请求
			if (simpleBranches) {
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The transaction is the current time in milliseconds written as a decimal string.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				// 新浪微博是否已经授权过
				if (!bAuthorized) {
					// When not yet authorized, the request and activity are recorded for
					// onComplete to send, and false is returned even though the share can still go
					// out after SSO succeeds.
					mRecoordActivity = mActivity;
					mRecordRequest = request;
					Authorize(mActivity);
				} else {
					api.sendRequest(mActivity, request);
					ret = true;
				}
			}
			else
			{
				// Any content type other than image or text reports NOT_SUPPORT_TYPE with code -4.
				onResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "weibo just supports image and text");
			}
        }
		return ret;
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setListener(IShareListener listener) {
		mListener = listener;
	}
	
	private void onResult(int errCode, int sdkErrCode, String msg) {
		if (mListener != null) {
			mListener.onShareResult(errCode, sdkErrCode, msg);
		}
	}

	/**
	 * Maps Weibo's errCode 0 to success, 1 to cancel and anything else to fail; for example
	 * errCode 2 yields SDK_SHARE_RESULT_FAIL with sdkErrCode 2. A null response reports nothing.
	 */
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
            int errCode;
            switch (baseResp.errCode) {
            case 0:
            	errCode = SDKDefine.SDK_SHARE_RESULT_SUCCESS;
            	break;
            case 1:
            	errCode = SDKDefine.SDK_SHARE_RESULT_CANCEL;
            	break;
            default:
            	errCode = SDKDefine.SDK_SHARE_RESULT_FAIL;
            	break;
            }
            onResult(errCode, baseResp.errCode, baseResp.errMsg);
        }
	}

	@Override
	public void onCancel() {
		// Reports only while an SSO was pending, so a stray callback stays silent; the recorded
		// request is dropped either way.
		if (bWaitingSsoResult) {
			onResult(SDKDefine.SDK_SHARE_RESULT_CANCEL, -2, "Cancel weibo authorize");
			bWaitingSsoResult = false;
		}
		mRecordRequest = null;
	}

	@Override
	public void onComplete(Bundle values) {
		// Marks authorization done and sends the request Share recorded, from the activity
		// recorded with it.
		if (bWaitingSsoResult) {
			bWaitingSsoResult = false;
			bAuthorized = true;
			
			if (mRecordRequest != null) {
				api.sendRequest(mRecoordActivity, mRecordRequest);
			}
		}
		
		mRecordRequest = null;
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Failure is reported with -1 only while SSO was pending, but the exception is logged in
		// every case.
		if (bWaitingSsoResult) {
			onResult(SDKDefine.SDK_SHARE_RESULT_FAIL, -1, "weibo authorize failed!!");
			bWaitingSsoResult = false;
		}
		LogUtils.e("weibo authorize error!", e);
		mRecordRequest = null;
	}
    /**
     * Encodes at JPEG quality 100, then while the encoded size exceeds LimitSize bytes re-encodes
     * at 90 and ten lower each pass until below ten, then one lower, and decodes the last
     * encoding. LimitSize bounds JPEG bytes, not bitmap memory; if anything in the try throws, for
     * example on a null image, the original image is returned.
     */
    public static Bitmap compressImage(Bitmap image, int LimitSize) {
    	Bitmap bitmap = image;
    	try {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    		int options = 90;
    		while ( baos.toByteArray().length > LimitSize) { // 循环判断如果压缩后图片是否大于XXX质量大小,大于继续压缩
    			baos.reset();// 重置baos即清空baos
    			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
    			if (options < 10)
    				options--;
    			else 
    				options -= 10;// 每次都减少10
    		}
    		
    		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
    		bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    	} catch (Exception e) {
		
    	}

    	return bitmap;
    }
	

	@Override
	public boolean isSupportPlatform(int platform) {
		//TODO::return false if check platform installed
		return true;
	}

	@Override
	public boolean NativeShare(int platform, int Type, String Content, String Title, String Description,
			byte[] thumbBytes, byte[] imageBytes, String link) {
		boolean ret = false;
		checkBeforeShare();
		// Same app check and -5 result as Share.
		if (!api.isWeiboAppInstalled()) {
			onResult(SDKDefine.SDK_SHARE_RESULT_NO_APP, -5, "no weibo app");
		} else {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			boolean simpleBranches = false;

			TextObject textObject = new TextObject();
			// All text fields are filled for every type, though the music and video cases attach
			// only mediaObject.
			textObject.text = Content;
			textObject.title = Title;
			textObject.description = Description;
			textObject.thumbData = thumbBytes;
			switch (Type) {
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT:
				weiboMessage.textObject = textObject;
				simpleBranches = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE:
				ImageObject imageObject = new ImageObject();
				// imageBytes is used as given, without compressImage's size limit.
				imageObject.imageData = imageBytes;

				weiboMessage.textObject = textObject;
				weiboMessage.imageObject = imageObject;
				simpleBranches = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC:
				MusicObject mo = new MusicObject();
				mo.dataUrl = link;
				
				weiboMessage.mediaObject = mo;
				simpleBranches = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO:
				VideoObject vo = new VideoObject();
				vo.dataUrl = link;
				
				weiboMessage.mediaObject = vo;
				simpleBranches = true;
				break;
			case SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB:
				// weibo support webpage by textobject
				textObject.actionUrl = link;
				weiboMessage.textObject = textObject;
				simpleBranches = true;
				break;
			}
			// 用transaction唯一标识一个请求
			if (simpleBranches) {
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				// 新浪微博是否已经授权过
				if (!bAuthorized) {
					// Without authorization only the SSO flow starts, inside ShareEntryActivity,
					// and false is returned.
					AuthByShareEntryActivity();
				} else {
					// Stored first because mShareCallback reads it when ShareEntryActivity's
					// onCreate runs.
					mRecordRequest = request;
					ShareByShareEntryActivity();
					ret = true;
				}
			} else {
				onResult(SDKDefine.SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE, -4, "weibo just supports image and text");
			}
		}
		return ret;
	}
	
	private void AuthByShareEntryActivity() {
		ShareEntryActivity.shareByShareEntryActivity(mActivity, mActivityListener, mAuthCallback);
	}
	
	private void ShareByShareEntryActivity() {
		ShareEntryActivity.shareByShareEntryActivity(mActivity, mActivityListener, mShareCallback);
	}
	
	/**
	 * Runs in ShareEntryActivity.onCreate, so SSO is bound to that activity, whose
	 * onActivityResult forwards to mActivityListener and from there to ssoHandler.
	 */
	private ParameterCallback<Activity> mAuthCallback = new ParameterCallback<Activity>() {
		{
			try {
				Pile.class.getName();
			} catch (Exception e1) {}
		}

		@Override
		public void onEvent(Activity activity) {
			Authorize(activity);
		}
	};
	
	private ParameterCallback<Activity> mShareCallback = new ParameterCallback<Activity>() {
		{
			try {
				Pile.class.getName();
			} catch (Exception e1) {}
		}

		@Override
		public void onEvent(Activity activity) {
			// Sends from the entry activity, then clears the request so a later entry does not
			// resend it.
			if (mRecordRequest != null) {
				api.sendRequest(activity, mRecordRequest);
			}
			mRecordRequest = null;
		}
	};
}
