/*
 * Bridges native game calls to the platform game-center SDK and reports every outcome back through
 * nativeCode callbacks. init must receive the activity first, and each onSDK entry point hops onto
 * the UI thread before it touches the SDK. Login runs from miLogin into verifyToken, which queries
 * a server on a worker thread and only then reports the server's uid. Payment parses a JSON
 * product description into a MiBuyInfo and relays the pay result code. setVerifyUrl must be called
 * before a login succeeds, because verifyToken uses that value as its URL prefix.
 */
package com.selsato;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class mySDK {
	private static final String CLASS_TAG = "mySDK";
	static Context mContext = null;
	private static MiAppInfo appInfo = null;
	private static final String SDK_CODE = "2007";
	private static final String SDK_NAME = "mi";
	/**
	 * Base URL for token checks. It stays null until setVerifyUrl runs.
	 */
	private static String mVerifyUrl = null;
	public static void init(Context ctx) {
		mContext = ctx;
	}
	public static String getSDKName() {
		Log.v(CLASS_TAG, "getSDKName=" + SDK_NAME);
		return SDK_NAME;
	}
	public static String getSDKCode() {
		Log.v(CLASS_TAG, "SDK_CODE=" + SDK_CODE);
		return SDK_CODE;
	}
	public static void onSDKLogout() {
		Log.v(CLASS_TAG, "onSDKLogout called from c++");
	}
	/*  开启登陆框，登陆结果通过nativeCode.SDKLoginCallback返回
	 */
	public static void onSDKLogin() {
		Log.v(CLASS_TAG, "onSDKLogin called from c++");
		/*
		 *  在这个地方开启登陆界面
		 */
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(CLASS_TAG, "miLogin called from c++");
				MiCommplatform.getInstance().miLogin((Activity) mContext, new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo account) {
						Log.v(CLASS_TAG, "onSDKLogin " + code);
						// 0 goes to server verification, -12 reopens login, and -18006 sends
						// nothing to native code. Any other code is reported as a failure with the
						// code as text, so -5 becomes SDKLoginCallback(-1, "-5", "", "").
						switch (code) {
						case 0:
							Log.v(CLASS_TAG, "onSDKLogin win");
							long uid = account.getUid();
							String session = account.getSessionId();
							// Success is not reported here; verifyToken reports it later from its
							// own thread.
							verifyToken(SDK_NAME, session, String.valueOf(uid));
							break;
						case -12:
							// 重新打开登陆界面
							onSDKLogin();
							break;
						case -18006:
							break;
						default:
							Log.v(CLASS_TAG, "onSDKLogin err");
							nativeCode.SDKLoginCallback(-1, String.valueOf(code), "", "");
							break;
						}
					}
				});
			}
		});
	}
	public static void setVerifyUrl(String url) {
		Log.v(CLASS_TAG, "setVerifyUrl=" + url);
		mVerifyUrl = url;
	}
	/*  SDK的初始化
	 */
	public static void onSDKInit() {
		Log.v(CLASS_TAG, "onSDKInit called from c++");
		/*
		 *  SDK init的结果通过nativeCode.SDKInitCallback通知游戏
		 */
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(CLASS_TAG, " init sdk" );
				appInfo = new MiAppInfo();
				appInfo.setAppId("YOUR_MI_APP_ID");
				appInfo.setAppKey("YOUR_MI_APP_KEY");
				appInfo.setAppType(MiAppType.online);
				appInfo.setOrientation(ScreenOrientation.vertical) ;
				MiCommplatform.Init(mContext, appInfo);
				//初始化游戏后检查更新
				XiaomiUpdateAgent.update(mContext);
			}
		});
		// Reports success on every call. It can run before the posted SDK init, because
		// runOnUiThread only queues the work when called off the UI thread.
		nativeCode.SDKInitCallback(0, "", "");
	}
	/*  SDK的计费
	 *  第一个参数为计费信息
	 */
	public static void onSDKPay(final String jsonProductInfo) {
		Log.v(CLASS_TAG, "onSDKPay called from c++ & info = " + jsonProductInfo);
		/*
		 *  pay的结果通过nativeCode.SDKPayCallBack通知游戏
		 */
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(CLASS_TAG, "pay sdk" );
				try{
					JSONTokener jsonParser = new JSONTokener(jsonProductInfo);
					// The text must be a JSON object holding every key read below. A missing key
					// makes getString throw, and the catch turns that into SDKPayCallBack(-1,
					// "-1", message).
					JSONObject result = (JSONObject)jsonParser.nextValue();
					Log.v(CLASS_TAG, "verifyToken succeed");
					String ProductId = result.getString("Product_Id");
					String Productname = result.getString("Product_Name");
					String Productprice = result.getString("Product_Price");
					String Productcount = result.getString("Product_Count");
					String roleid = result.getString("Role_Id");
					String rolename = result.getString("Role_Name");
					String rolegrade = result.getString("Role_Grade");
					String severid = result.getString("Server_Id");
					String ext = result.getString("EXT");
					Log.v(CLASS_TAG, " prID"+ProductId);
					Log.v(CLASS_TAG, " prID"+Productname);
					Log.v(CLASS_TAG, " prID"+Productprice);
					Log.v(CLASS_TAG, " prID"+Productcount);
					Log.v(CLASS_TAG, " prID"+rolename);
					// Product_Price must be an integer string, so "600" becomes an amount of 600.
					int money = Integer.parseInt(Productprice);
					//填充订单
					MiBuyInfo miBuyInfo = new MiBuyInfo();
					// EXT becomes the order id, and Server_Id is passed below as serverName.
					miBuyInfo.setCpOrderId(ext);
					miBuyInfo.setCpUserInfo("cpUserInfo");
					miBuyInfo.setAmount(money);

			        Bundle mBundle = new Bundle();
			        mBundle.putString("balance", "");
			        mBundle.putString("vip", "");
			        mBundle.putString("lv", rolegrade);
			        mBundle.putString("partyName", "");
			        mBundle.putString("roleName", rolename);
			        mBundle.putString("roleId", roleid);
			        mBundle.putString("serverName", severid);
			        //添加游戏信息
			        miBuyInfo.setExtraInfo(mBundle);
			        MiCommplatform.getInstance().miUniPay((Activity) mContext, miBuyInfo,  new OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {
							// 0 reports success, -18006 and -18004 send no callback at all, and
							// every other code reports -1.
							switch (code) {
							case 0:
								nativeCode.SDKPayCallBack(0, "", "");
								break;
							// 这些返回码不通知游戏
							case -18006:
							case -18004:
								break;
							default:
								nativeCode.SDKPayCallBack(-1, "", "");
								break;
							}
						}
					});
				}catch(JSONException e){
					e.printStackTrace();
					nativeCode.SDKPayCallBack(-1,"-1", e.getMessage());
				}
			}
		});
	}
	/*  SDK的反初始化
	 */
	public static void onSDKExit() {
		// Finishes the activity only on the OK button; CANCEL leaves the game running.
		androidHelper.showChoiceDialog("提示", "是否退出游戏？", new clickCallback() {
			public void onClick(String btnName) {
				if (btnName == "OK") 
					((Activity) mContext).finish();
			}
		});
	}
	/*  是否需要注册用户，如果不需要，则返回0，如果需要则返回1
	 */
	public static int onSDKIsNeedRegister() {
		return 0;
	}
	public static void onSDKUserCenter() {
	}
	public static void onSDKSubmitExtraInfo(final String jsonExtraInfo) {
	}
	/*  除LOGOUT外的选项都返回支持
	 */
	public static int onSDKIsSupportOption(String str) {
		// Every option except the exact string "LOGOUT" is reported as supported with 1.
		if (str.equals("LOGOUT")) return 0;
		return 1;
	}
	public static void onSDKCallSupportOption(String StrToExtendOption) {
		Log.v(CLASS_TAG, "onSDKCallSupportOption=" + StrToExtendOption);
	}
	/*  当游戏从后台切回前台的时候调用此函数
	 */
	public static void onSDKResume() {
	}
	/*  当游戏切入后台的时候调用此函数
	 */
	public static void onSDKPause() {
	}
	/*  当游戏Destroy的时候调用此函数
	 */
	public static void onSDKDestroy() {
		Log.v(CLASS_TAG, "onSDKDestroy");
	}
	
	/**
	 * Builds the query by plain concatenation, so a base "<base>" with session "abc" and uid 42
	 * gives "<base>/uplay_sdk/tokenverify?platform=mi&token=abc&userId=42".
	 */
	static void verifyToken(final String platform, final String token, final String userId) {
		String url = mVerifyUrl;
		url += "/uplay_sdk/tokenverify?";
		url += "platform=" + platform;
		url += "&";
		url += "token=" + token;
		url += "&";
		url += "userId=" + userId;

		final String verifyUrl = url;
		Log.v(CLASS_TAG, "verifyToken=" + url);
		// The blocking GET runs on its own thread; nativeCode then moves each callback onto the GL
		// thread.
		Thread verifyThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String data = androidHelper.getURLResponse(verifyUrl);
				// An empty body is what getURLResponse returns on a failed request, and it is
				// reported as code "404".
				if (data == "") {
					Log.v(CLASS_TAG, "verifyToken net error");
					nativeCode.SDKLoginCallback(-1, "404", "网络连接错误", "");
				}
				else {
					Log.v(CLASS_TAG, "verifyToken net ok=" + data);
					try {
						JSONTokener jsonParser = new JSONTokener(data);
						JSONObject result = (JSONObject)jsonParser.nextValue();
						// A success reply looks like {"rt":0,"dataMap":{"uid":...}}. Otherwise rt
						// and err are passed on, so rt 3 with err "bad" gives SDKLoginCallback(-1,
						// "3", "bad", "").
						int errCode = result.getInt("rt");
						if (errCode == 0) {
							Log.v(CLASS_TAG, "verifyToken succeed");
							// The uid from the server reply is what native code receives, not the
							// uid the SDK returned.
							String userId = result.getJSONObject("dataMap").getString("uid");
							nativeCode.SDKLoginCallback(0, "", "", userId);
						} else {
							String errMsg = result.getString("err");
							Log.v(CLASS_TAG, "verifyToken failed=" + errMsg);
							nativeCode.SDKLoginCallback(-1, String.valueOf(errCode), errMsg, "");
						}
					} catch (JSONException e) {
						Log.v(CLASS_TAG, "verifyToken json error=" + e.getMessage());
						nativeCode.SDKLoginCallback(-1, "-1", e.getMessage(), "");
					}
				}
			}
		});
		verifyThread.start();
	}
}
