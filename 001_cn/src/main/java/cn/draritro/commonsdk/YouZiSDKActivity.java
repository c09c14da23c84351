/*
 * Bridge activity that reads a type extra and launches a login or pay activity named by class
 * string, then handles its result. onCreate loads the key ids and starts login (relogin differs
 * only in nocache) or pay. onActivityResult routes by request code: pay results just close this
 * activity, and login results go to the static callback or LoginHelper.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.impl.UserSession;
import cn.draritro.commonsdk.util.LoginHelper;
import cn.draritro.commonsdk.util.Logger;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

public class YouZiSDKActivity extends Activity {

	/**
	 * Static and shared by every instance. Login results with no data or no extras call it
	 * directly, so it must be set before a login starts.
	 */
	public static CommonSdkCallBack callback;
	final int payRequestCode = 1000;
	final int loginRequestCode = 1001;
	/**
	 * keyIds[0] must parse as an int, and keyIds[1] is sent as the client key. Both startLogin and
	 * startPay read them.
	 */
	String[] keyIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// A missing or empty type closes the activity at once. An unknown non-empty type starts
		// nothing and leaves the activity open.
		if (TextUtils.isEmpty(type)) {
			finish();
			return;
		}
		keyIds = PhoneInfoUtil.getKeyId(this);
		if ("login".equals(type)) {
			startLogin(type);
		} else if ("relogin".equals(type)) {// 当切换账号的时候
			startLogin(type);
		} else if ("pay".equals(type)) {
			CommonSdkChargeInfo info = (CommonSdkChargeInfo) intent
					.getSerializableExtra("payInfo");
			startPay(info);
		}
	}

	private void startLogin(String type) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.u7u7.api.g.GameApiLoginActivity");
		// Integer.valueOf throws NumberFormatException if keyIds[0] is not numeric, and that
		// exception is not caught here.
		intent.putExtra("appid", Integer.valueOf(keyIds[0]));
		intent.putExtra("clientkey", keyIds[1]);
		intent.putExtra("aid", PhoneInfoUtil.getServiceID(this));
		intent.putExtra("sid", PhoneInfoUtil.getServiceID(this));
		intent.putExtra("targetid", "456");
		// Only relogin sets nocache to true.
		if ("relogin".equals(type)) {
			intent.putExtra("nocache", true);
		} else {
			intent.putExtra("nocache", false);
		}
		intent.putExtra("adsource", "");
		startActivityForResult(intent, loginRequestCode);
	}

	private void startPay(CommonSdkChargeInfo info) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.u7u7.api.g.GameApiMainActivity");
		intent.putExtra("appid", Integer.valueOf(keyIds[0]));
		intent.putExtra("clientkey", keyIds[1]);
		intent.putExtra("aid", PhoneInfoUtil.getServiceID(this));
		try {
			// A numeric server id such as "12" is sent as sid 12, and any other value takes the
			// catch below.
			int serverId = Integer.valueOf(info.getServerId());
			intent.putExtra("sid", serverId);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("服务器参数不能为string");
			// 服务器参数无法转为数字时使用默认值
			intent.putExtra("sid", 1106001001);
		}
		Logger.log("sid" + info.getServerId());
		intent.putExtra("targetid", "456");
		intent.putExtra("cost", info.getAmount() / 100);
		intent.putExtra("paytype", "");
		intent.putExtra("gamerate", info.getRate());
		// Concatenating with "" turns a null user name into the text "null", so the extra is never
		// null. The order number below works the same way.
		intent.putExtra("username", "" + UserSession.userName);
		intent.putExtra("pointname", info.getProductName());
		intent.putExtra("ordernumber", "" + info.getOrderId());
		startActivityForResult(intent, payRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case payRequestCode:
			// The pay result is not inspected, and finish runs here and again after the switch.
			finish();
			break;
		case loginRequestCode:
			// No data gives the callback code 2 with a fixed message.
			if (data == null) {
				callback.loginOnFinish("登陆返回", 2);
				finish();
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String userName = bundle.getString("username");
				// The result code becomes the user id, so a result code of 12345 gives the user id
				// "12345".
				String userId = String.valueOf(resultCode);
				// A non-empty username is the only success signal. It is cached in UserSession,
				// saved for later use, and signed in with the platform.
				if (!TextUtils.isEmpty(userName)) {
					UserSession.userName = userName;
					UserSession.saveSession(userName, "");
					LoginHelper.loginWithChannel(this, userId, userName, "youzi", callback);
				} else {
					LoginHelper.notifyLoginStatus(this, callback, -1);
					finish();
					return;
				}
			} else {
				// Extras without a bundle report code 2, the same as no data, before the activity
				// finishes below.
				callback.loginOnFinish("登陆返回", 2);

			}
			break;
		default:
			break;
		}
		finish();
	}
}
