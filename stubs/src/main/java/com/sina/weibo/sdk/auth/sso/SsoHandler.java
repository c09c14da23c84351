// Stand-in for the Weibo SDK's single sign-on: asks the Weibo app (for a result) to authorize the
// app key; the app's answer comes back as the activity result: OK with an access_token, cancelled,
// or an error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	/**
	 * The request code is 501 in this stub, while the Weibo SDK's SsoHandler uses 32973.
	 */
	public static final int REQUEST_CODE_SSO_AUTH = 501;

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent("com.sina.weibo.sdk.auth.sso.SsoHandler.AUTHORIZE").setPackage("com.sina.weibo")
				.putExtra("appKey", authInfo.getAppKey()).putExtra("redirectUri", authInfo.getRedirectUrl())
				.putExtra("scope", authInfo.getScope());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
		} catch (Exception e) {
			listener.onWeiboException(new WeiboException("weibo app not reachable: " + e));
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			Bundle values = data == null ? null : data.getExtras();
			if (values != null && values.getString("access_token") != null) {
				listener.onComplete(values);
			} else {
				listener.onWeiboException(new WeiboException(values == null ? "no answer" : String.valueOf(values.getString("error"))));
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onWeiboException(new WeiboException("result " + resultCode));
		}
	}
}
