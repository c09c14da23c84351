/*
 * Wraps MiPushClient behind one shared instance and tracks whether registration has succeeded.
 * initMiPush stores the application and keys, and register starts registration when running in the
 * main process. The success flag is set when onPushRegisterResult receives result code 0, or when
 * register finds itself outside the main process. Until then, account changes are only remembered,
 * and tag, pause, resume and time calls return false. The IPushListener callbacks update this
 * state and pass each result on to the listener set by setListener.
 */
package me.garlenex.moba.sdk.mi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import me.garlenex.sdktool.listener.IPushListener;
import me.garlenex.sdktool.utils.ManifestUtil;

public class MiPushMgr implements IPushListener{

	/**
	 * Created on the first getInstance call and shared by every caller.
	 */
	private static MiPushMgr instance = null; 
	public IPushListener mPushListener;
	/**
	 * True once registration is known to have succeeded; gates the tag, account, pause, resume and
	 * receive-time calls.
	 */
	public boolean bRegisterResult;
	/**
	 * Last account passed to setUserAccount, replayed after a successful registration.
	 */
	private String mAccountString;
	private String mAppId;
	private String mAppKey;
	private Application mApplication;
	public static MiPushMgr getInstance() {  
        if(instance == null) {  
            instance = new MiPushMgr();  
        }  
        return instance;  
    } 
    
	public MiPushMgr(){
		bRegisterResult = false;
		mAccountString = null;
	}
	
	public void initMiPush(String appId, String appKey,Application application) {
		mAppId = appId;
		mAppKey = appKey;
		bRegisterResult = false;
		mApplication = application;
		// The listener is cleared here, so setListener must be called after initMiPush or results
		// are dropped.
		mPushListener = null;
	}
	
	public void setListener(IPushListener listener) {
		mPushListener = listener;
	}
	public boolean register() {
		if (mApplication != null) {
			if (shouldInit(mApplication)){
				// Manifest values override the configured ones; an optional "ZQ" prefix is stripped
				String appId = ManifestUtil.getMetaData(mApplication, "GARLENEX_PUSH_APP_ID");
				String appKey = ManifestUtil.getMetaData(mApplication, "GARLENEX_PUSH_APP_KEY");
				// If either manifest value is missing or empty, the values from initMiPush are
				// kept.
				if(appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty()){
					// For example a manifest value "ZQ12345" becomes "12345", while "12345" is
					// used unchanged.
					if(appId.startsWith("ZQ")) {
						appId = appId.substring(2);
					}
					if(appKey.startsWith("ZQ")) {
						appKey = appKey.substring(2);
					}
					mAppId = appId;
					mAppKey = appKey;
				}
				MiPushClient.registerPush(mApplication, mAppId, mAppKey);
	            
				// True only means the request was sent; bRegisterResult stays false until the
				// result callback reports code 0.
				return true;
			}
			else {
				// Outside the main process no request is sent, yet the flag is set and a code-0
				// result is reported, and the method still returns false.
				bRegisterResult = true;
				if (mPushListener != null) {
					mPushListener.onPushRegisterResult(0, 0, "already register");
				}
			}
		}
		return false;
	}
	
	public boolean unRegister() {
		boolean res = false;
		if (mApplication != null) {
			// Runs even when not registered; later operations must wait for a new successful
			// registration.
			MiPushClient.unregisterPush(mApplication);
			bRegisterResult = false;
			res = true;
		}
		return res;
	}
	
	public boolean setUserAccount(String account) {
		boolean res = false;
		if (mApplication != null) {
			mAccountString = account;
			// Before registration the account is only stored and true is still returned;
			// onPushRegisterResult applies it later.
			if (bRegisterResult) {
				MiPushClient.setUserAccount(mApplication, account, null);
			}
			res = true;
		}
		return res;
		
	}
	
	public boolean unsetUserAccount() {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				// Removes every account the client reports; mAccountString is not cleared, so a
				// later successful registration sets the stored account again.
				List<String> accounts = MiPushClient.getAllUserAccount(mApplication);
				if(accounts != null) {
					for(int i=0; i < accounts.size(); ++i) {
						MiPushClient.unsetUserAccount(mApplication, accounts.get(i), null);
					}
				}
				res = true;
			}
		}
		return res;
	}
	
	public boolean pausePush() {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				MiPushClient.pausePush (mApplication, null);
				res = true;
			}
		}
		return res;
	}
	
	public boolean resumePush() {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				MiPushClient.resumePush(mApplication, null);
				res = true;
			}
		}
		return res;
	}
	
	public boolean addTag(String tag) {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				MiPushClient.subscribe(mApplication, tag, null);
				res = true;
			}
		}
		return res;
	}
	
	public boolean delTag(String tag) {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				MiPushClient.unsubscribe(mApplication, tag, null);
				res = true;
			}
		}
		return res;
	}
	
	public boolean delTags() {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				// Unsubscribes every topic the client currently reports; a null list counts as
				// none.
				List<String> tags = MiPushClient.getAllTopic(mApplication);
				if(tags != null) {
					for(int i=0; i < tags.size(); ++i) {
						MiPushClient.unsubscribe(mApplication, tags.get(i), null);
					}
				}
				res = true;
			}
		}
		return res;
	}
	
	public boolean setReceiveTime(int startHour, int startMin, int endHour, int endMin) {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				MiPushClient.setAcceptTime(mApplication, startHour, startMin, endHour, endMin,null);
				res = true;
			}
		}
		return res;
	}
	
	public boolean unsetReceiveTime() {
		boolean res = false;
		if (mApplication != null) {
			if(bRegisterResult) {
				// 0:00 to 23:59 spans the whole day, which lifts the receive window.
				MiPushClient.setAcceptTime(mApplication, 0, 0, 23, 59, null);
				res = true;
			}
		}
		
		return res;
		
	}
	
    // True when running in the app's main process (or when the process list is unavailable)
    private boolean shouldInit(Application context) {
    	if (context != null) {
	        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
	        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	        // Without a process list the check cannot be made, so registration goes ahead.
	        if (processInfos == null) {
	        	return true;
	        }
	        String mainProcessName = context.getPackageName();
	        int myPid = android.os.Process.myPid();
	        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
	            // Only a process named exactly as the package matches; one whose name adds a ':'
	            // suffix to the package name does not.
	            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	                return true;
	            }
	        }
	    	return false;
    	}
    	return false;
    }

	@Override
	public void onPushAddTagResult(Integer resultCode, Integer reasonCode, String reason, String param) {
		if (mPushListener != null) {
			mPushListener.onPushAddTagResult(resultCode, reasonCode, reason, param);
		}
	}

	@Override
	public void onPushRegisterResult(Integer resultCode, Integer reasonCode, String reason) {
		if (resultCode == 0) {
			bRegisterResult = true;
			if(mAccountString != null) {
				// Replays the account stored before registration finished.
				setUserAccount(mAccountString);
			}
		}
		if (mPushListener != null) {
			mPushListener.onPushRegisterResult(resultCode, reasonCode, reason);
		}
	}

	@Override
	public void onPushSetAccountResult(Integer resultCode, Integer reasonCode, String reason, String param) {
		if (mPushListener != null) {
			mPushListener.onPushSetAccountResult(resultCode, reasonCode, reason, param);
		}
	}
}
