/*
 * Wraps the Xiaomi game center SDK for one activity. The constructor initializes `MiCommplatform`
 * with the app id, key and orientation, and `uiHandler` then serves two roles: running SDK calls
 * on the main looper and showing toast text posted as `msg.obj`. `login` runs the SDK login
 * directly when called on the UI thread. From another thread with a listener, it blocks the caller
 * on `lockObj` until the SDK callback notifies, then reports through `LoginResultRunnable` on the
 * calling thread. `pay` always posts to the UI thread and reports through `PayListener`, echoing
 * the caller's type value.
 */
package com.welbelix.xiaomi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class XiaomiHelper {
	private static final String TAG = "XiaomiHelper";
	
	private Activity mActivity = null;
	/**
	 * Bound to the main looper, so posted runnables execute there and toasts are shown on the UI
	 * thread.
	 */
	private Handler uiHandler = null;
    
    private Object lockObj = new Object();
    private LoginResultRunnable loginResultRunnable = null;
    
    /**
     * Optional bundle attached to every purchase built after `setExtraInfo` is called; null means
     * no extra info.
     */
    private Bundle mBundle = null;
    
	public XiaomiHelper(Activity act, String appID, String appKey) {
		Log.i(TAG, "XiaomiHelper init.");
		mActivity = act;
		uiHandler = new Handler(mActivity.getMainLooper()) {
			@Override  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);  
        		// Only messages carrying a String text produce a toast; empty messages are
        		// ignored.
        		if(msg.obj != null) {
        			Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_SHORT).show(); 
        		}
            }	
		};
		
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appID);
        appInfo.setAppKey(appKey);
        // Only the exact `SCREEN_ORIENTATION_LANDSCAPE` value maps to horizontal; sensor or
        // reverse landscape fall through to vertical.
        if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {        	
        	appInfo.setOrientation(ScreenOrientation.horizontal);
        } else {
        	appInfo.setOrientation(ScreenOrientation.vertical);
        }
        appInfo.setAppType(MiAppType.offline);
        
        MiCommplatform.Init(mActivity, appInfo);
	}
	
	public void login(LoginListener l) {
		// Decides between calling the SDK inline and handing the call to the main thread.
		boolean runOnUi = Thread.currentThread().getId() == mActivity.getMainLooper().getThread().getId();
		Runnable run = new Runnable() {			
			@Override
			public void run() {
				Log.i(TAG, "Start login.");
				MiCommplatform.getInstance().miLogin(mActivity,
						new OnLoginProcessListener() {

							@Override
							public void finishLoginProcess(int code, MiAccountInfo info) {
								boolean success = false;
								Message msg = uiHandler.obtainMessage(); 
								// Only code 0 counts as success; -18006 and every other code are
								// failures that differ only in toast text.
								switch (code) {
								case 0:
									success = true;
									Log.i(TAG, "登录成功");
									msg.obj = "登录成功";
									break;
								case -18006:
									Log.e(TAG, "正在执行，不要重复操作");
									msg.obj = "正在执行，不要重复操作";
									break;
								default:
									Log.e(TAG, "登录失败");
									msg.obj = "登录失败";
									break;
								}
								msg.sendToTarget(); 
								if(loginResultRunnable != null) {
									if(success){
										// On failure `setInfo` is never called, so `uname` stays
										// null and `run` reports `onFail`.
										loginResultRunnable.setInfo("xiaomi" + info.getUid(), "xiaomi");
									}
									// a caller off the UI thread is waiting on lockObj for the result
									if(!runOnUi) {
										synchronized (lockObj) {  
											lockObj.notify();
							            }
									} else {
										// Called inline on the UI thread; delivery happens on
										// whatever thread the SDK invokes this callback from.
										loginResultRunnable.run();
									}
								}
							}
						});
			}
		};
		// The field is replaced on each call, so a newer login takes over the result slot of any
		// pending one.
		if(l != null) {
			loginResultRunnable = new LoginResultRunnable(l);
		} else {
			loginResultRunnable = null;
		}
		if(runOnUi) {
			run.run();
		} else {
			// With no listener there is nothing to wait for, so the call is posted and `login`
			// returns at once.
			if(loginResultRunnable == null) {
				this.uiHandler.post(run);
			} else {
				synchronized (lockObj) {  
		            try {
		            	// posted while holding lockObj so the callback cannot notify before wait begins
		            	this.uiHandler.post(run);
		            	Log.i(TAG, "target thread wait...");
		                lockObj.wait();
		    			Log.i(TAG, "target thread run!");
		    			// After waking, the result is delivered on the original calling thread,
		    			// not the UI thread.
		    			loginResultRunnable.run();
		            } catch (InterruptedException e) {  
		                // If interrupted, the stack is printed and the listener is never called.
		                e.printStackTrace();  
		            }  
		        }  
			}
		}
	}
	
	public void pay(int type, String productName, int amount, PayListener l) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
		        Log.i(TAG, "start pay...");
		        MiBuyInfo miBuyInfo = new MiBuyInfo();
		        // The order id is the current time in milliseconds, so two purchases in the same
		        // millisecond get the same id.
		        miBuyInfo.setCpOrderId(String.valueOf(System.currentTimeMillis()));
		        miBuyInfo.setCpUserInfo(productName);
		        miBuyInfo.setAmount(amount);
		        if(mBundle != null) {
		        	miBuyInfo.setExtraInfo(mBundle);
		        }
		        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo,
		                            new OnPayProcessListener() {
		                                @Override
		                                public void finishPayProcess(int code) {
		                                	boolean success = false;
		                                	Message msg = uiHandler.obtainMessage();
		                                    switch (code) {
		                                    case 0:
		                                    	success = true;
		                                    	msg.obj = "购买成功";
		                                    	break;
		                                    case -18004:
		                                    case -12:
		                                    	msg.obj = "取消购买";
		                                    	break;
		                                    case -102:
		                                    	msg.obj = "您还没有登陆，请先登陆";
		                                    	break;
		                                    case -18006:
		                                    	msg.obj = "正在执行，不要重复操作";
		                                        // Returns before `sendToTarget`, so for -18006 no
		                                        // toast is shown and neither `paySuccess` nor
		                                        // `payFail` is called.
		                                        return;
		                                    case -18003:
		                                    	msg.obj = "购买失败";
		                                    	break;
		                                    default:
		                                    	msg.obj = "购买错误";
		                                    	break;
		                                    }
		                                    msg.sendToTarget();
		                                    // Every nonzero code except -18006 ends in `payFail`
		                                    // with the same type the caller passed.
		                                    if(success) {
		                                    	l.paySuccess(type);
		                                    } else {
		                                    	l.payFail(type);
		                                    }
		                                }
		                            });
			}
		});
	}
	
	public void setExtraInfo(Bundle b) {
		mBundle = b;
	}
	
	/**
	 * Later login and pay calls use the new activity; the SDK initialization done in the
	 * constructor is not repeated.
	 */
	public void setActivity(Activity act) {
		mActivity = act;
	}
	
	/**
	 * Carries the login listener plus the result values set by the SDK callback, and reports them
	 * when run.
	 */
	class LoginResultRunnable implements Runnable {  
		private LoginListener listener = null;

		private String uname;
		private String passwd;
		
		
		public LoginResultRunnable(LoginListener l) {
			listener = l;
		}  
		
		public void setInfo(String uname, String passwd) {
			this.uname = uname;
			this.passwd = passwd;
		}
		
		@Override
		public void run() {
			// A null user name is the failure marker, since `setInfo` is only called after a
			// successful login.
			if(uname == null) {
				listener.onFail();
			} else {				
				listener.onSuccess(uname, passwd);
			}
		}
	}
}
