/*
 * Gives native code its SDK results: each public wrapper posts the matching native function onto
 * the Cocos2dx GL thread. Callers can therefore report from the UI thread or from a worker thread.
 * init must receive the Cocos2dxActivity before any callback fires, because every wrapper casts
 * the stored context to that type.
 */
package com.selsato;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class nativeCode {
	/**
	 * Must be a Cocos2dxActivity; each wrapper casts it to reach runOnGLThread.
	 */
	private static Context mContext = null;
    public static void init(Context ctx) {
    	mContext = ctx;
    }
    /* SDK初始化完成后在GL线程回调native层
     */
    public static void SDKInitCallback(final int result, final String sdkErrCode, final String sdkErrMsg) {
        ((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {
        	public void run() {
        		onSDKInitCallback(result, sdkErrCode, sdkErrMsg);
        	}
        });
    }
    /**
     * Implemented in native code. mySDK passes 0 for success and -1 for failure.
     */
    public native static void onSDKInitCallback(final int result, final String sdkErrCode, final String sdkErrMsg);
    
    
    /* 当SDK登录后返回结果时调用，最后一个参数onlyId为平台SDK的userId
     */
    public static void SDKLoginCallback(final int result, final String sdkErrCode, final String sdkErrMsg, final String onlyId) {
        ((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {
        	public void run() {
        		onSDKLoginCallback(result, sdkErrCode, sdkErrMsg, onlyId);
        	}
        });
    }
    /**
     * onlyId is the verified user id on success and an empty string on failure.
     */
    public native static void onSDKLoginCallback(final int result, final String sdkErrCode, final String sdkErrMsg, final String onlyId);
    
    /* 当SDK付费后返回结果回调
     */
    public static void SDKPayCallBack(final int result, final String sdkErrCode, final String sdkErrMsg) {
        ((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {
        	public void run() {
        		onSDKPayCallBack(result, sdkErrCode, sdkErrMsg);
        	}
        });
    }
    public native static void onSDKPayCallBack(final int result, final String sdkErrCode, final String sdkErrMsg);
    
    
    /**
     * Follows the same GL-thread posting pattern as the other wrappers, for logout results.
     */
    public static void SDKLogoutCallback(final int result, final String sdkErrCode, final String sdkErrMsg) {
        ((Cocos2dxActivity)mContext).runOnGLThread(new Runnable() {
        	public void run() {
        		onSDKLogoutCallback(result, sdkErrCode, sdkErrMsg);
        	}
        });
    }
    public native static void onSDKLogoutCallback(final int result, final String sdkErrCode, final String sdkErrMsg);
}
