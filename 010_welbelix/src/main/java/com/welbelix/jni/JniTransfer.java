/*
 * Static entry points that link a game's native code to a login and payment helper and to Android
 * UI services. initSdk must run first: it stores the activity in a shared static field and builds
 * the one XiaomiHelper that login, setInfo and xiaomiPay use. pay routes a product index to a
 * payment path, and xiaomiPay maps that index to a price and product name before handing it to the
 * helper. The helper's listener reports the outcome back through the native paySuccess and payFail
 * methods. openUrl and exitGame use the stored activity to start other activities or to show a
 * confirmation dialog.
 */
package com.welbelix.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welbelix.fate.mi.R;
import com.welbelix.xiaomi.LoginListener;
import com.welbelix.xiaomi.PayListener;
import com.welbelix.xiaomi.XiaomiHelper;

public class JniTransfer {
	public static final String TAG = "JniTransfer";
	private final static String baiduAppId = "YOUR_BAIDU_APP_ID";
	private final static String baiduAppKey = "YOUR_BAIDU_APP_KEY";
	private final static String mmAppId="YOUR_MM_APP_ID";
	private final static String appSecret360="YOUR_360_APP_SECRET";
	private final static String mmAppKey="YOUR_MM_APP_KEY";
	/**
	 * Read by pay, openUrl and exitGame, and handed to the helper; it is null until initSdk runs,
	 * so those calls throw a NullPointerException before then.
	 */
	static Activity mActivity = null;
	private static XiaomiHelper xiaomiHelper = null;
	/**
	 * Being static, it outlives activity recreation while the class stays loaded, so later initSdk
	 * calls only swap the helper's activity.
	 */
	private static boolean sdkInited = false;

	/**
	 * Implemented in native code and called from the PayListener in xiaomiPay; no product type is
	 * passed on, so the native side is not told which purchase finished.
	 */
	public static native void paySuccess();
	public static native void payFail();
	
	// 初始化sdk
	public static void initSdk(Activity activity) {
		// The helper is made (and the SDK initialised) on the first call only; every call keeps the
		// activity it is given, as a recreated activity replaces the destroyed one. Every other method
		// uses mActivity or xiaomiHelper, so this must run before them.
		mActivity = activity;
		if (!sdkInited) {
			sdkInited = true;
			xiaomiHelper = new XiaomiHelper(mActivity, "YOUR_XIAOMI_APP_ID",
					"YOUR_XIAOMI_APP_KEY");
		} else {
			xiaomiHelper.setActivity(activity);
		}
	}

	// 获取当前渠道
	public static String getChannel() {
		return "xiaomi";
	}

	/**
	 * Sends the role data to the helper as string values in a Bundle; the numeric server id
	 * becomes the serverName text, so serverId 3 is sent as "3".
	 */
	public static void setInfo(int serverId, String name, int diamond) {
		Log.i(TAG, "setInfo(serverId:" + serverId + ",nickName:" + name + ",diamond:" + diamond + ")");

		Bundle mBundle = new Bundle();
		mBundle.putString("roleName", name);
		mBundle.putString("serverName", String.valueOf(serverId));
		mBundle.putString("balance", String.valueOf(diamond));
		xiaomiHelper.setExtraInfo(mBundle); // 上报角色信息
	}

	public static void login(LoginListener listener) {
		xiaomiHelper.login(listener);
	}

	// type是索引
	public static void pay(int type) {
		// Only negative indexes check the SIM operator; zero and positive indexes always go to
		// xiaomiPay.
		if (type <= -1) {
			TelephonyManager telManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator returns the SIM's MCC plus MNC digits, which are compared here
			// against three fixed codes.
			String operator = telManager.getSimOperator();
			// 中国移动的运营商代码
			if ("46000".equals(operator) || "46002".equals(operator)
					|| "46007".equals(operator)) {
				Log.i(TAG, "移动支付");
				mmPay(type);
			} else {
				xiaomiPay(type);
			}
		} else {
			xiaomiPay(type);
		}
	}

	// 移动支付
	public static void mmPay(int type) {
		switch (type) {
		default:
			return;
		}
	}

	// 百度支付
	public static void baiduPay(int type) {
		int money;
		switch (type) {
		case 0:
			money = 6;
			break;
		case 1:
			money = 30;
			break;
		case 2:
			money = 98;
			break;
		case 4:
			money = 328;
			break;
		case 5:
			money = 588;
			break;
		case 6:
			money = 726;
			break;
		default:
			money = 0;
			break;
		}
		int orderMoney = money * 100;
	}

	public static void pay360(int type) {
		int money;
		switch (type) {
		case 0:
			money = 6;
			break;
		case 1:
			money = 30;
			break;
		case 2:
			money = 98;
			break;
		case 4:
			money = 328;
			break;
		case 5:
			money = 588;
			break;
		case 6:
			money = 726;
			break;
		default:
			money = 0;
			break;
		}
		int orderMoney = money * 100;
	}

	public static void wdjPay(int type) {
		long money;
		switch (type) {
		case 0:
			money = 6L;
			break;
		case 1:
			money = 30L;
			break;
		case 2:
			money = 98L;
			break;
		case 4:
			money = 328L;
			break;
		case 5:
			money = 588L;
			break;
		case 6:
			money = 726L;
			break;
		default:
			money = 0L;
			break;
		}
		long orderMoney = money * 100L;
	}

	// 支付宝支付
	public static void alipay(int type) {
		switch (type) {
		default:
			return;
		}
	}

	// 小米支付
	public static void xiaomiPay(int type) {
		// These defaults stay for any index without a case (3, negatives, or above 6), and the
		// helper is still called with price 0 and the name Error.
		int money = 0;
		String productName = "Error";
		switch (type) {// 购买物从类型
		case 0:
			money = 6;
			productName = "购买60个钻石";
			break;
		case 1:
			money = 30;
			productName = "购买310个钻石";
			break;
		case 2:
			money = 98;
			productName = "购买1050个钻石";
			break;
		case 4:
			money = 328;
			productName = "购买3575个钻石";
			break;
		case 5:
			money = 588;
			productName = "购买6440个钻石";
			break;
		case 6:
			money = 726;
			productName = "购买7900个钻石";
			break;
		default:
			break;
		}

		// The listener's type argument is ignored; both callbacks only signal native code.
		xiaomiHelper.pay(type, productName, money, new PayListener() {
			@Override
			public void paySuccess(int type) {
				JniTransfer.paySuccess();
			}

			@Override
			public void payFail(int type) {
				JniTransfer.payFail();
			}
		});
	}

	public static void openUrl(String url) {
		// Uri.parse does not validate the text, and startActivity throws ActivityNotFoundException
		// when no app can handle the URI.
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(it);
	}

	// 退出游戏
	public static void exitGame() {
		// Building and showing the dialog is posted to the activity's main looper, so exitGame can
		// be called from a thread other than the UI thread.
		Handler mainHandler = new Handler(mActivity.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder tDialog = new AlertDialog.Builder(
						mActivity);
				tDialog.setIcon(R.drawable.icon);
				tDialog.setTitle("提示");
				tDialog.setMessage("确定退出游戏？");
				tDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Brings the launcher to the front, then finish ends this
                                // activity; the process itself is not stopped here.
                                Intent intent = new Intent(
                                        Intent.ACTION_MAIN);
                                intent.addCategory(
                                        Intent.CATEGORY_HOME);
                                mActivity
                                        .startActivity(intent);
                                mActivity.finish();
                            }
                        });
				// The empty listener still adds a cancel button, because AlertDialog dismisses
				// itself after any button click.
				tDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
				tDialog.show();
			}
		});
	}
}
