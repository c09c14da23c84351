// Stand-in for the QQ open SDK (the QQ app can't be had): a share opens the QQ app's share screen
// for a result, carrying the share bundle; the app's answer comes back as that activity result,
// which onActivityResultData turns into onComplete (OK), onCancel (cancelled) or onError (OK with
// an error code). Requests the app received are kept in `requests`.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
	public static final int REQUEST_QQ_SHARE = 301;
	public static final int REQUEST_QZONE_SHARE = 302;
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final List<Bundle> requests = new ArrayList<Bundle>();

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		send(activity, params, listener, REQUEST_QQ_SHARE, "shareToQQ");
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		send(activity, params, listener, REQUEST_QZONE_SHARE, "shareToQzone");
	}

	public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
		send(activity, params, listener, REQUEST_QZONE_SHARE, "publishToQzone");
	}

	private void send(Activity activity, Bundle params, IUiListener listener, int requestCode, String action) {
		// Only the presence of req_type is checked here, while the SDK also checks the fields each
		// share type needs.
		if (params == null || !params.containsKey("req_type")) {
			listener.onError(new UiError(-6, "bad share parameters", action));
			return;
		}
		Bundle request = new Bundle(params);
		request.putString("action", action);
		request.putString("appId", appId);
		requests.add(request);
		activity.startActivityForResult(new Intent("com.tencent.tauth.Tencent." + action).setPackage(QQ_PACKAGE).putExtras(request), requestCode);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (data != null && data.getIntExtra("errorCode", 0) != 0) {
			listener.onError(new UiError(data.getIntExtra("errorCode", 0), data.getStringExtra("errorMessage"), null));
		} else {
			listener.onComplete(data == null ? null : data.getExtras());
		}
		return true;
	}
}
