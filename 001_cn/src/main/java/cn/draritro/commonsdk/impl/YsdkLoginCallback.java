/*
 * Holds two listeners for YsdkSdk. The outer class handles the CallbackListener login result: it
 * stores the user id and session data, then finishes the common channel login. The inner
 * YsdkEventListener receives YSDK login, wakeup, relation, crash and payment events and works
 * through YsdkSdk's statically imported state: the handler, the QQ user record, the loading dialog
 * and the callback. It turns login success into session data plus a background token report, and
 * payment success into a pay report plus a handler message.
 */
package cn.draritro.commonsdk.impl;

import android.os.Bundle;
import android.util.Log;

import cn.draritro.commonsdk.SdkDelegate;
import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.QQuserInfo;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.Logger;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import static cn.draritro.commonsdk.impl.YsdkSdk.*;

import com.sjwyx.app.paysdk.event.CallbackListener;
import com.tencent.stat.StatService;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调类，内含YSDK的登录、唤醒、支付和Bugly事件监听
 */

class YsdkLoginCallback implements CallbackListener
{

	final YsdkSdk sdk;

	YsdkLoginCallback(YsdkSdk ysdkSdk)
	{
		this.sdk = ysdkSdk;
	}

	@Override
	public void onSucc(Bundle bundle)
	{
		// Bundle.getLong returns 0 when mid is missing, and that 0 becomes the user id.
		long userId = bundle.getLong("mid");
		String userName = bundle.getString("account");
		String authToken = bundle.getString("cpAuthtoken");
		// This writes the same static userId that SyzjReportTask reads as YsdkSdk.userId.
		sdk.userId = String.valueOf(userId);
		JSONObject channelData = new JSONObject();
		try
		{
			channelData.put("mid", userId);
			channelData.put("cpAuthtoken", authToken);
			channelData.put("channel", "syzj");
			channelData.put("game_id", PhoneInfoUtil.getGameId(sdk.activity));
			// Session data is stored before loginWithChannel runs; a JSONException skips both, so
			// the callback gets no login result.
			CommonBackLoginInfo.getInstance().setSessionData(channelData);
			LoginHelper.loginWithChannel(sdk.activity, sdk.userId, userName, "syzj", sdk.callBack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Bundle arg0)
	{
		sdk.notifyLoginFailed();
	}

	@Override
	public void onError(Bundle bundle)
	{
		sdk.notifyLoginFailed();
	}

	/**
	 * One object serves as the Bugly, pay and user listener. It has no fields of its own and
	 * reaches shared state only through the static imports.
	 */
	class YsdkEventListener implements BuglyListener, PayListener, UserListener
	{


		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			Log.d("commonsdk", "YSDKCallback.OnLoginNotify ret.flag="+ret.flag);
			switch (ret.flag)
			{
				case 3100:
				{
					Log.d("commonsdk", "Login_TokenInvalid");
					// The token-invalid path closes the loading dialog and sends handler message 1
					// without a login error callback.
					dismissLoading();
					handler.sendEmptyMessage(1);
					break;
				}
				case 1001:
				case 1002:
				case 1003:
				case 2002:
				case 2003:
				case 2004:
				{
					Log.d("commonsdk", "微信 or qq 登陆异常");
					dismissLoading();
					// These six flags report error -1 and then start YsdkRetryTask on a new
					// thread, passing this listener.
					notifyLoginError(-1);
					new Thread(new YsdkRetryTask(this)).start();
					break;
				}
				case 0:
				{
					// Flag 0 alone is not enough; ret.ret must also be 0, otherwise only the
					// loading dialog is closed and no callback fires.
					if (ret.ret == 0) // 登陆成功
					{
						// The QQ user record is created once and reused, so values from an earlier
						// login stay until they are overwritten below.
						if(getQqUser() == null)
						{
							setQqUser(new QQuserInfo());
						}
						Log.d("commonsdk", "登陆成功");
						JSONObject channelData = new JSONObject();
						YSDKApi.getLoginRecord(ret);
						// Platforms 1 and 2 differ in login type, queried platform and appkey
						// source; for any other value loginType keeps its earlier value and no
						// appkey is added.
						if (ret.platform == 1) // QQ登陆
						{
							Logger.log("QQ登录成功");
							getQqUser().loginType = "qq";
							setLoginType("qq");
							YSDKApi.queryUserInfo(ePlatform.QQ);
							try
							{
								channelData.put("appkey", PhoneInfoUtil.getAppkey(getActivity()));
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						else if (ret.platform == 2) // 微信登陆
						{
							Logger.log("微信登录成功");
							getQqUser().loginType = "wx";
							setLoginType("wx");
							YSDKApi.queryUserInfo(ePlatform.WX);
							try
							{
								channelData.put("appkey", PhoneInfoUtil.getQQGameData(getActivity())[3]);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						// Open id, tokens and pf values go into the QQ user record, and
						// OnPayNotify later reads them back for its pay report.
						setOpenId(ret.open_id);
						getQqUser().accessToken = ret.getAccessToken();
						getQqUser().payToken = ret.getPayToken();
						getQqUser().uid = ret.open_id;
						getQqUser().pf = ret.pf;
						getQqUser().pkey = ret.pf_key;
						getQqUser().openid = ret.open_id;
						try
						{
							channelData.put("appid", getAppId());
							channelData.put("openid", getQqUser().openid);
							channelData.put("openkey", getQqUser().accessToken);
							channelData.put("type", platformType);
							channelData.put("login_type", getQqUser().loginType);
							channelData.put("channel", channelName);
							channelData.put("game_id", PhoneInfoUtil.getGameId(getActivity()));
							CommonBackLoginInfo.getInstance().setSessionData(channelData);
							// hasCheck becomes true only when every put above succeeded; a
							// JSONException leaves it unchanged.
							CommonBackLoginInfo.getInstance().hasCheck = true;
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						StatService.trackCustomBeginEvent(getActivity(), "userlogin", new String[] { getQqUser().uid });
						if (getLoadingDialog() != null && getLoadingDialog().isShowing())
						{
							getLoadingDialog().hide();
						}
						// loginStarted is set even when the completion callback is held back
						// below.
						setLoginStarted(true);
						if(!hasLoginCallback())
						{
							Logger.log("没有调登录事件，就自动登录了，暂停登录回调");
						}
						else
						{
							notifyLoginComplete();
						}

						// 在后台线程上报登录Token信息
						HashMap<String, String> params = new HashMap<String, String>();
						// The token report thread starts whether or not the completion was
						// delivered.
						params.put("user_id", ret.open_id);
						params.put("login_type", getQqUser().loginType);
						params.put("openkey", ret.getAccessToken());
						params.put("pay_token", ret.getPayToken());
						params.put("pfkey", ret.pf_key);
						new Thread(new YsdkTokenReportTask(this, params)).start();
					}
					else
					{
						Log.d("commonsdk", "UserLogin error!!!");
						dismissLoading();
					}
					break;
				}
				// Any other flag reports error -1 and also sends handler message 1.
				default:
				{
					Log.d("commonsdk", "ysdk login default");
					dismissLoading();
					notifyLoginError(-1);
					handler.sendEmptyMessage(1);
					break;
				}
			}
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			Logger.log("OnWakeupNotify");
			Logger.log(ret.toString() + ":flag:" + ret.flag);

			// 除3302外的唤醒都通知重新登录
			if (3302 != ret.flag)
			{
				// All three branches make the same ReloginOnFinish call, so 3303, 3301 and every
				// other flag except 3302 behave alike.
				if (ret.flag == 3303)
				{
					getCallBack().ReloginOnFinish("切换账号", 0);
				}
				else if (ret.flag == 3301)
				{
					getCallBack().ReloginOnFinish("切换账号", 0);
				}
				else
				{
					getCallBack().ReloginOnFinish("切换账号", 0);
				}
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet arg0) {
			Logger.log("OnRelationNotify.relationRet = " + arg0.toString());
		}

		@Override
		public String OnCrashExtMessageNotify() {

			Log.d("commonsdk", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
			Date mCurDate = new Date();
			// SimpleDateFormat here uses the default locale and time zone.
			String extraMessage = "new Upload extra crashing message for bugly on "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mCurDate);
			return extraMessage;
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			// No extra binary data is supplied for crash reports.
			return null;
		}

		@Override
		public void OnPayNotify(PayRet ret)
		{
			Logger.log("OnPayNotify ret = " + ret.toString());
			// Success needs ret.ret of 0. Within it, payState 0 is a completed payment, -1, 1 and
			// 2 send handler message 9001, and any other payState does nothing.
			if( ret.ret == 0) {
				switch (ret.payState) {
					case 0: {
						Logger.log("UnipayPlugAPI", "UnipayCallBack \n\nresultCode = 0\npayChannel = " + ret.payChannel
								+ "\npayState = " + ret.payState + "\nproviderState = " + ret.provideState
								+ "\nsaveType = " + ret.extendInfo);
						JSONObject json = new JSONObject();
						try
						{
							json.put("resultCode", 0);
							json.put("payChannel", ret.payChannel);
							json.put("payState", ret.payState);
							json.put("providerState",  ret.provideState);
							json.put("saveNum", ret.realSaveNum);
							json.put("resultMsg", ret.msg);
							json.put("extendInfo", ret.extendInfo);
							json.put("order_id", getOrderId());
							// The amount is realSaveNum divided by the YsdkSdk rate, so 600 saved
							// at rate 10 gives 60.
							json.put("amount", ret.realSaveNum / getRate());
							json.put("appid", getAppId());
							json.put("openkey", getQqUser().accessToken);
							json.put("openid", getQqUser().openid);
							json.put("pf", getQqUser().pf);
							json.put("pfkey", getQqUser().pkey);
							json.put("type", platformType);
							json.put("sdk_type", "ysdk");
							// pay_token is added only for platform 1; other platforms report
							// login_type wx without it.
							if( ret.platform == 1){
								json.put("login_type","qq");
								json.put("pay_token", getQqUser().payToken);
							} else {
								json.put("login_type","wx");
							}

							json.put("zoneid", PhoneInfoUtil.getServiceID(getActivity()));
							json.put("game_version", PhoneInfoUtil.getGameVersion(getActivity()));
							json.put("platform_version", SdkDelegate.channelTag);
							json.put("version", "4.1.9");
							json.put("platform_api_version", "2");

							// This report runs on the callback thread itself, and a JSONException
							// from any earlier put skips it.
							SdkApiClient.getInstance(getActivity()).reportPayData(json);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						// Message 9000 and YsdkPayReportTask run even if building json failed, so
						// the task may get a partly filled object.
						handler.sendEmptyMessage(9000);
						new Thread(new YsdkPayReportTask(this, json)).start();
						break;
					}
					case -1:
					case 1:
					case 2: {
						handler.sendEmptyMessage(9001);
						break;
					}
				}
			} else {
				switch (ret.flag) {
					case 4001: {
						Logger.log("OnPayNotify 用户取消支付 = " + ret.toString());
						break;
					}
					case 4002: {
						Logger.log("OnPayNotify 支付失败，参数错误 = " + ret.toString());
						break;
					}
					default: {
						Logger.log("OnPayNotify 支付异常 = " + ret.toString());
						break;
					}
				}
				// Every non-zero ret reports charge code -2 after logging, whatever its flag.
				LoginHelper.notifyChargeResult(getCallBack(), -2);
			}
		}
	}
}
