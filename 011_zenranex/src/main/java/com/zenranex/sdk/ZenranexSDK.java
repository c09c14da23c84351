/*
 * Adapts the base SDK's init, login, payment, real-name and exit calls to MiCommplatform. Login
 * first reads a stored agreement flag. Without it, an agreement dialog is shown, and accepting it
 * stores the flag and starts dologin. With it, miLogin runs at once. Successful logins go straight
 * to the stored login listener, while failures and in-progress reports are posted to mHandler,
 * which shows dialogs. Every exit path ends in the same teardown, reached through exitOcl or
 * miAppExit: finish the activity, null the base class's bundles, listeners and context, then kill
 * the process.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.comm.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;

public class ZenranexSDK extends BaseZenranexSDK {

	private static MiAppInfo miAppInfo;
	/**
	 * Message codes that mHandler switches on; they only need to be distinct from one another.
	 */
	private static final int MSG_LOGIN_FAILED = 0x000;
	private static final int MSG_LOGGING_IN = 0x001;
	private static final int MSG_NETWORK_UNAVAILABLE = 0x002;
	/**
	 * Holds the current "logging in" dialog so that a newer in-progress report or a successful
	 * login can dismiss it.
	 */
	private Dialog DialogMi = null;
	/**
	 * A Handler built without a Looper argument binds to the looper of the constructing thread, so
	 * the dialogs posted from the login callbacks are created on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// The listener hears LJ_LOGIN_FAIL before the modal dialog appears; that dialog's only
			// button runs exitOcl, so a failed login leads to exiting the app.
			case MSG_LOGIN_FAILED: {
				// login failed: the game hears it, the player is told to log in again
				LoginResultBundle bd = new LoginResultBundle();
				bd.resultCode = ResultCode.LJ_LOGIN_FAIL;
				if (onLoginResult != null)
					onLoginResult.onLoginResult(bd);
				showLoginFailedDialog();
				break;
			}
			case MSG_LOGGING_IN:
				showLoggingInDialog();
				break;
			case MSG_NETWORK_UNAVAILABLE:
				showNetworkUnavailableDialog();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Activity context){
		Log.d("LJ","LJ miZenranexSDK onCreate");
		super.onCreate(context);
	}
	
	@Override
	public void onDestroy() {
		Log.d("LJ","LJ miZenranexSDK onDestroy");
		super.onDestroy();
		// The base teardown runs first, then the platform is notified that the main activity is
		// going away.
		MiCommplatform.getInstance().onMainActivityDestory();
	}
	
	/**
	 * A missing flag reads as the empty string and leaves the value at 0, and any stored value
	 * other than 1 shows the dialog; a non-numeric stored value would make parseInt throw
	 * NumberFormatException.
	 */
	public void alertUserAgreement(){
		String sStoreValue = Utils.getZenranexPrivateValueByKey(context,"miagreementvalue");
		int nUserAgreementValue = 0;
		if(sStoreValue != "")
		{
			nUserAgreementValue = Integer.parseInt(sStoreValue);
		}
		
		if(nUserAgreementValue == 1)
		{
			// Already agreed: the platform is told, but unlike the accept button, no login is
			// started from here.
			MiCommplatform.getInstance().onUserAgreed(context);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("重要提示");
			String message = "本游戏接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读游戏服务隐私政策《小米游戏服务隐私政策》";
			builder.setMessage(message);
			// The accept action sits in the negative slot. It informs the platform, persists "1"
			// so later calls skip this dialog, closes the dialog and starts dologin.
			builder.setNegativeButton("同意",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	
                	MiCommplatform.getInstance().onUserAgreed(context);
                    Utils.setZenranexPrivateValueByKey(context,"miagreementvalue","1");
                    dialog.dismiss();
                    dologin();
                    
                }
            });
	
			// Registered with a null listener and rewired in onShow: a click listener set directly
			// on the button replaces AlertDialog's own handler, so opening the policy page leaves
			// the agreement dialog open.
			builder.setPositiveButton("查看隐私政策",null);
			
	       final AlertDialog dlg=builder.create();
	       dlg.setOnShowListener(new DialogInterface.OnShowListener() {

	            @Override
	            public void onShow(DialogInterface dialog) {
	                // getButton only returns the button once the dialog has been shown, which is
	                // why the wiring happens inside onShow.
	                Button button=dlg.getButton(AlertDialog.BUTTON_POSITIVE);
	                button.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	Utils.openURL(context,"https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
	                    }
	                });
	            }
	        });
	        dlg.show();
		}		
	}
	
	@Override
	public void init(InitBundle bd, Handler hdl, InitResultListener result) {

		// The base stores the bundle and listener; success is then reported at once, without any
		// platform call.
		super.init(bd, hdl, result);

		if (onInitResult != null)
			onInitResult.onInitResult(ResultCode.LJ_INIT_SUCCESS);
	}

	/**
	 * Returns true for any response, whatever its status code, and false on any exception. Connect
	 * timeout is 15 s and read timeout 20 s; the client is closed in finally on both paths.
	 */
	private static boolean requestGet(String url) {
		boolean success = false;
		AndroidHttpClient httpClient = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			httpClient = AndroidHttpClient.newInstance(null);
			httpClient.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
			httpClient.getParams().setParameter(
					HttpConnectionParams.SO_TIMEOUT, 20000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse != null) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return success;
	}

	/**
	 * When not logged in, tears down immediately. Otherwise it asks the platform through miAppExit
	 * and tears down only on code 10001; any other code is just logged and the app keeps running.
	 */
	private DialogInterface.OnClickListener exitOcl = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MiCommplatform.getInstance();
			if (!MiCommplatform.isIsLoggedIn()) {
				context.finish();

				if (initBD != null)
					initBD = null;
				if (buyBD != null)
					buyBD = null;
				if (onInitResult != null)
					onInitResult = null;
				if (onLoginResult != null)
					onLoginResult = null;
				if (onBuyItemResult != null)
					onBuyItemResult = null;
				if (onSwitchAccountResult != null)
					onSwitchAccountResult = null;

				// Nulling context is safe here only because killProcess follows immediately and
				// nothing runs afterwards.
				context = null;
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {

				MiCommplatform.getInstance().miAppExit(context,
						new OnExitListner() {
							@Override
							public void onExit(int code) {
								Log.e("LJ", "LJ miZenranexSDK onExit Code:->" + code);
								if (code == 10001) {
									context.finish();

									if (initBD != null)
										initBD = null;
									if (buyBD != null)
										buyBD = null;
									if (onInitResult != null)
										onInitResult = null;
									if (onLoginResult != null)
										onLoginResult = null;
									if (onBuyItemResult != null)
										onBuyItemResult = null;
									if (onSwitchAccountResult != null)
										onSwitchAccountResult = null;

									context = null;
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								} else {
									Log.e("LJ", "LJ miZenranexSDK onExit Code:->" + code);
								}
							}
						});
			}
		}
	};

	/**
	 * The dialog cannot be cancelled by back or outside touches, so its single button, which runs
	 * exitOcl, is the only way out.
	 */
	private void showLoginFailedDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", exitOcl);

		TextView view = new TextView(context);
		view.setText("小米账户登录失败，请重新登陆。反馈地址 http://game.xiaomi.com/feedback/?t=a");

		view.setTextSize(20);
		view.setPadding(10, 10, 10, 10);
		view.setSelected(false);

		// The auto-link mask makes the feedback address in the text tappable; LinkMovementMethod
		// is what delivers clicks to those links.
		view.setAutoLinkMask(Linkify.WEB_URLS);
		view.setMovementMethod(LinkMovementMethod.getInstance());

		ViewGroup.LayoutParams layPrm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(layPrm);

		builder.setView(view);

		Dialog notice = builder.create();
		notice.setCancelable(false);

		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}

	private void showLoggingInDialog() {

		// Dismissing the earlier dialog first means repeated -18006 reports leave only one dialog
		// on screen.
		if (null != DialogMi) {
			DialogMi.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");

		TextView view = new TextView(context);
		view.setText("登陆小米账户正在登陆，请稍后");

		view.setTextSize(20);
		view.setPadding(10, 10, 10, 10);
		view.setSelected(false);

		view.setAutoLinkMask(Linkify.WEB_URLS);
		view.setMovementMethod(LinkMovementMethod.getInstance());

		ViewGroup.LayoutParams layPrm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(layPrm);

		builder.setView(view);

		// The dialog has no buttons and cannot be cancelled; apart from being replaced here, only
		// the code-0 branches of the login callbacks close it.
		DialogMi = builder.create();
		DialogMi.setCancelable(false);

		DialogMi.setCanceledOnTouchOutside(false);
		DialogMi.show();
	}

	private void showNetworkUnavailableDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您的网络不可用，请检查后再试");
		// Modal like the login-failure dialog; its single button runs exitOcl.
		builder.setPositiveButton("请退出", exitOcl);

		Dialog notice = builder.create();
		notice.setCancelable(false);

		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}
	
	@Override
	public void login(LoginResultListener result, int logintype) {
		
		String sStoreValue = Utils.getZenranexPrivateValueByKey(context,"miagreementvalue");
		int nUserAgreementValue = 0;
		if(sStoreValue != "")
		{
			nUserAgreementValue = Integer.parseInt(sStoreValue);
		}
		
		// Same flag rule as alertUserAgreement; anything but 1 takes the agreement path.
		if(nUserAgreementValue != 1)
		{
			// The listener is stored directly so dologin's callback can report to it; super.login
			// is skipped on this path.
			onLoginResult = result;
			alertUserAgreement();
		}else{
			MiCommplatform.getInstance().onUserAgreed(context);
			super.login(result, logintype);
			Log.d("LJ","LJ MI login begin:->>" + logintype);

			MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
	
					LoginResultBundle bd = new LoginResultBundle();
	
					@Override
					public void finishLoginProcess(int code,MiAccountInfo accountInfo) {
						Log.d("LJ","LJ MI login finishLoginProcess:->>" + code);
						Log.d("LJ","LJ MI login finishLoginProcess:->>" + accountInfo);
						// Code 0 is success, -18006 means a login is already in progress, and
						// every other code is failure. Placing default before -18006 does not
						// change matching, and the braces on default scope its msg so the second
						// declaration compiles.
						switch (code) {
						case 0:
							// 登录成功，游戏开始，在这里获取用户信息
							// a login reported in progress (-18006) has ended: its dialog closes
							if (null != DialogMi) {
								DialogMi.dismiss();
							}
							// The uid is turned into a string; userName and nickName are reported
							// empty and the session id is passed through.
							String uid = String.valueOf(accountInfo.getUid());
							String sessionid = accountInfo.getSessionId();
	
							bd.resultCode = ResultCode.LJ_LOGIN_SUCCESS;
							bd.userId = uid;
							bd.userName = "";
							bd.nickName = "";
							bd.session = sessionid;
	
							if (onLoginResult != null)
								onLoginResult.onLoginResult(bd);
	
							break;
						default:
						{
	
							// Failure is posted to mHandler rather than handled inline, so the
							// listener call and dialog happen on the handler's thread.
							Message msg = new Message();
							msg.what = MSG_LOGIN_FAILED;
							mHandler.sendMessage(msg);
	
							break;
						}
						case -18006:
							/* 用户正在登陆 */
	
							Message msg = new Message();
							msg.what = MSG_LOGGING_IN;
							mHandler.sendMessage(msg);
							break;
	
						}
					}
				});
		}
		
	}
	
	/**
	 * Same callback logic as login's; used after the agreement is accepted, where the button has
	 * already called onUserAgreed. super.login is not called here.
	 */
	private void dologin(){
		Log.d("LJ","LJ MI dologin:->>");
		MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {

			LoginResultBundle bd = new LoginResultBundle();

			@Override
			public void finishLoginProcess(int code,MiAccountInfo accountInfo) {
				Log.d("LJ","LJ MI dologin finishLoginProcess:->>" + code);
				Log.d("LJ","LJ MI dologin finishLoginProcess:->>" + accountInfo);
				switch (code) {
				case 0:
					// 登录成功，游戏开始，在这里获取用户信息
					if (null != DialogMi) {
						DialogMi.dismiss();
					}
					String uid = String.valueOf(accountInfo.getUid());
					String sessionid = accountInfo.getSessionId();

					bd.resultCode = ResultCode.LJ_LOGIN_SUCCESS;
					bd.userId = uid;
					bd.userName = "";
					bd.nickName = "";
					bd.session = sessionid;

					if (onLoginResult != null)
						onLoginResult.onLoginResult(bd);

					break;
				default:
				{

					Message msg = new Message();
					msg.what = MSG_LOGIN_FAILED;
					mHandler.sendMessage(msg);

					break;
				}
				case -18006:
					/* 用户正在登陆 */

					Message msg = new Message();
					msg.what = MSG_LOGGING_IN;
					mHandler.sendMessage(msg);
					break;

				}
			}
		});
	}

	@Override
	public void buyItem(BuyBundle bd, final BuyItemResultListener result) {

		// A null bundle returns without calling the result listener at all.
		if (bd == null)
			return;

		super.buyItem(bd, result);

		// Pipe-joined purchase context. Example: gameId 7, serverId 3, productId "p1", userId
		// "u9", mac "m", channelId 2 gives "7|3|p1|u9|m|2"; String.valueOf turns a null field into
		// "null".
		String userInf = String.valueOf(buyBD.gameId)
				+ "|"
				+ String.valueOf(buyBD.serverId)
				+ "|"
				+ String.valueOf(buyBD.productId)
				+ "|"
				+ String.valueOf(buyBD.userId)
				+ "|"
				+ String.valueOf(buyBD.mac)
				+ "|"
				+ String.valueOf(initBD.channelId);

		order = bd.orderId;
		final String orderConst = order;
		final String productId = buyBD.productId;
		final double priceConst = buyBD.productPrice;
		final String uinfConst = userInf;

		MiBuyInfo online = new MiBuyInfo();
		online.setCpOrderId(orderConst);
		online.setCpUserInfo(uinfConst);
		// The cast truncates the price: 6.9 becomes 6.
		online.setAmount((int) priceConst);
		online.setPurchaseName(buyBD.productName);

		// Role details attached to the purchase request as extra info.
		Bundle bundle = new Bundle();
		bundle.putString("balance", "1000"); //游戏币额度
		bundle.putString("vip", "vip0");   //VIP等级
		bundle.putString("lv", buyBD.userLVL);  //角色等级
		bundle.putString("partyName", ""); //工会、帮派
		bundle.putString("roleName", buyBD.userName);  //游戏中角色名
		bundle.putString("roleId", buyBD.userId);  //游戏中角色Id
		bundle.putString("balance", buyBD.serverName);  //所在服务器
		online.setExtraInfo(bundle);
		try
		{
			
			// Code 0 reports success. Every other code, whether cancel, failure, -18006, -102 or
			// unknown, reports false with the order and product id, so the branches differ only in
			// grouping. The catch covers only exceptions thrown synchronously by the miUniPay
			// call.
			MiCommplatform.getInstance().miUniPay(context, online,new OnPayProcessListener() {
	
					@Override
					public void finishPayProcess(final int code) {
	
						Log.e("LJ requespurchase", "LJ Mi finishPayProcess---arg0=" + code);
	
						if (code == 0) {
							onBuyItemResult.onBuyItemResult(true, order,buyBD.productId);
						}else if (code == -12 || code == -18004) { // 取消订单
							onBuyItemResult.onBuyItemResult(false, order,buyBD.productId);
						} else if (code == -18003 || code == -18005) // 购买失败
							onBuyItemResult.onBuyItemResult(false, order,buyBD.productId);
						else if (code == -18006) {
	
							onBuyItemResult.onBuyItemResult(false, order,buyBD.productId);
	
						} else if (code == -102) {
							onBuyItemResult.onBuyItemResult(false, order,buyBD.productId);
	
						} else {
							onBuyItemResult.onBuyItemResult(false, order,buyBD.productId);
						}
					}
				});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void enterBBS() {
	}

	@Override
	public void showChangeRealNameWnd(String sParam) {
		// sParam is not used. onSuccess shows a success toast, closeProgress shows the failure
		// toast, and onFailure shows nothing.
		MiCommplatform.getInstance().realNameVerify(context, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess(){
            	Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(){

            }

            @Override
            public void closeProgress(){
            	Toast.makeText(context, "实名认证失败", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	@Override
	public void destroy(AppExistListener listener) {
		// The listener is stored before either branch runs.
		onExistListener= listener;
		MiCommplatform.getInstance();
		// Not logged in: showExitDialog gets exitOcl as its click handler. Logged in: the
		// platform's exit flow runs directly, and teardown happens only on code 10001.
		if (!MiCommplatform.isIsLoggedIn()) {
			showExitDialog(exitOcl);
		} else {

			MiCommplatform.getInstance().miAppExit(context,
					new OnExitListner() {
						@Override
						public void onExit(int code) {
							Log.e("LJ", "LJ miZenranexSDK onExit Code:->" + code);
							if (code == 10001) {
								context.finish();

								if (initBD != null)
									initBD = null;
								if (buyBD != null)
									buyBD = null;
								if (onInitResult != null)
									onInitResult = null;
								if (onLoginResult != null)
									onLoginResult = null;
								if (onBuyItemResult != null)
									onBuyItemResult = null;
								if (onSwitchAccountResult != null)
									onSwitchAccountResult = null;

								context = null;
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
							} else {
								Log.e("LJ", "LJ miZenranexSDK onExit Code:->" + code);
							}
						}
					});
		}
	}
	
}
