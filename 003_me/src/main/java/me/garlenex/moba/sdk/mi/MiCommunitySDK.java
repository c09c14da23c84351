/*
 * Bridges the game's community interface to the Mi official-website features in MiGameStatistics,
 * and routes share requests from that side into ShareSDK. The host sets the activity and listener,
 * then setUserToken starts the website session with this object as callback. config and finish
 * later report status and closing to the listener. When the website asks to share, share
 * translates the request to SDKDefine codes and calls ShareSDK. The result comes back through
 * onShareResult and is reported to MiGameStatistics as success or failure.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareContentType;
import com.xiaomi.migamechannel.MiGameOfficialWebsiteShareType;
import com.xiaomi.migamechannel.MiGameOfficialWebsiteStatus;
import com.xiaomi.migamechannel.MiGameRoleConfig;
import com.xiaomi.migamechannel.MiGameStatistics;
import com.xiaomi.migamechannel.callback.MiGameOfficialWebsiteCallback;

import java.util.HashMap;
import java.util.Map;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ICommunityListener;
import me.garlenex.sdktool.listener.IShareListener;
import me.garlenex.sdktool.sdk.ICommunitySDK;
import me.garlenex.sdktool.sdkProxy.ShareSDK;
import me.garlenex.sdktool.utils.JSONUtils;

import org.json.JSONObject;

public class MiCommunitySDK implements ICommunitySDK,MiGameRoleConfig,MiGameOfficialWebsiteCallback,IShareListener {
	
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Null until setListener; each callback checks it and drops the event when unset.
	 */
	private ICommunityListener mListener;
	/**
	 * Filled by setUserParam; a repeated key replaces the earlier value.
	 */
	private Map<String,String> mParamsMap;

	public MiCommunitySDK(Context ct,SDKConfig sdkConfig){
		mContext = ct;
		mParamsMap = new HashMap<String,String>();
		// Registers for share results so onShareResult can answer requests started in share.
		ShareSDK.getInstance().SetNativeShareListener(this);
	}

	@Override
	public void openCommunity(JSONObject params) {
		String url = JSONUtils.getString(params,"url");
		String type = JSONUtils.getString(params,"type");
		
		if(type != null && type.equals("web")){
			// mActivity is whatever setActivity last stored, so setActivity should come first.
			// Only the exact lowercase type "web" takes this branch; a missing or other type opens
			// the official site.
			MiGameStatistics.Website(mActivity, url, this);
		}else{
			MiGameStatistics.OfficialWebsite(mActivity, url, this);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setUserAccount(String account) {
		//TODO 这里不使用
		
	}

	@Override
	public void setUserParam(String key, String value) {
		mParamsMap.put(key, value);
	}

	@Override
	public void setUserToken(String token) {
		// This object is the callback, so config, finish and share are driven by the session
		// started here.
		MiGameStatistics.OfficeWebsiteInitialize(token, this);
	}

	@Override
	public void config(MiGameOfficialWebsiteStatus status) {
		
		// Defaults to Notification, so any status other than Close or Normal is reported that way.
		SDKDefine.CommnityStatus commnityStatus = SDKDefine.CommnityStatus.Notification;
		
		if(status == MiGameOfficialWebsiteStatus.Close){
			commnityStatus = SDKDefine.CommnityStatus.Closed;
		}else if(status == MiGameOfficialWebsiteStatus.Normal){
			commnityStatus = SDKDefine.CommnityStatus.Normal;
		}
		
		if(mListener != null){
			mListener.onCommunityStatus(commnityStatus);
		}
	}

	@Override
	public void setListener(ICommunityListener listener) {
		mListener = listener;
	}

	@Override
	public void finish(String result) {
		if(mListener != null){
			JSONObject jsonObject = new JSONObject();
			// The raw result string reaches the listener wrapped as {"param1": result}.
			JSONUtils.setValue(jsonObject,"param1", result);
			mListener.onCommunityClose(jsonObject);
		}
	}

	/**
	 * Both enums must be non-null, since a switch on a null enum throws NullPointerException.
	 * Example: WeChat with Link maps to SDK_SHARE_PLATFORM_WeChatSession and
	 * SDK_SHARE_CONTENT_TYPE_WEB and is forwarded.
	 */
	@Override
	public void share(MiGameOfficialWebsiteShareType shareType,MiGameOfficialWebsiteShareContentType contentType, 
			String text, String title, String description, byte[] thumbImageData, byte[] imageData, String url) {
		
		
		int platform = -1;
		int type = -1;
		
		//类型转换
		switch(shareType){
		case Moments:
			platform = SDKDefine.SDK_SHARE_PLATFORM_WeChatTimeline;
			break;
		case WeChat:
			platform = SDKDefine.SDK_SHARE_PLATFORM_WeChatSession;
			break;
		case Weibo:
			platform =SDKDefine.SDK_SHARE_PLATFORM_SinaWeiBo;
			break;
		case QQ:
			platform =SDKDefine.SDK_SHARE_PLATFORM_QQ;
			break;
		case QZone:
			platform =SDKDefine.SDK_SHARE_PLATFORM_QZone;
			break;
		}
		
		//类型转换
		switch(contentType){
		case TextOnly:
			type = SDKDefine.SDK_SHARE_CONTENT_TYPE_TEXT;
			break;
		case Image:
			type = SDKDefine.SDK_SHARE_CONTENT_TYPE_IMAGE;
			break;
		case Link:
			type = SDKDefine.SDK_SHARE_CONTENT_TYPE_WEB;
			break;
		case Music:
			type = SDKDefine.SDK_SHARE_CONTENT_TYPE_MUSIC;
			break;
		case Video:
			type = SDKDefine.SDK_SHARE_CONTENT_TYPE_VIDEO;
			break;
		}
		
		// A constant not listed in either switch leaves -1 and fails the share at once; otherwise
		// the outcome arrives later in onShareResult.
		if(type >= 0 && platform >= 0 ){
			ShareSDK.getInstance().NativeShare(platform, type, text, title, description, thumbImageData, imageData, url);
		}else{
			//这里没有找到对应的平台 直接返回失败
			MiGameStatistics.OfficialWebsiteShareResultNotification(false);
		}

	}
	
	
	//TODO 分享回调
	@Override
	public void onShareResult(Integer code, Integer platformType, String message) {
		// Every code other than success reports failure.
		MiGameStatistics.OfficialWebsiteShareResultNotification(code == SDKDefine.SDK_SHARE_RESULT_SUCCESS);
	}

}
