// Stand-in for the Weibo app, which can't be had: it is "installed" when the package manager knows
// com.sina.weibo; it records each share request it is sent (opening its share screen), and a
// response comes back as an intent (reply) that IWeiboShareAPI.handleWeiboResponse reads.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class WeiboApp {
	public static final String PACKAGE = "com.sina.weibo";
	public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.api.share.WeiboApp.RESPONSE";
	/** Share requests the app received, oldest first. */
	public static final List<SendMultiMessageToWeiboRequest> requests = new ArrayList<SendMultiMessageToWeiboRequest>();

	static boolean installed(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The intent the app sends back to the game (its entry activity handles ACTION_RESPONSE). */
	public static Intent reply(Context game, BaseResponse response) {
		return new Intent(ACTION_RESPONSE).setPackage(game.getPackageName()).putExtra("weibo_errcode", response.errCode)
				.putExtra("weibo_errmsg", response.errMsg).putExtra("weibo_transaction", response.transaction);
	}

	static final class Api implements IWeiboShareAPI {
		private final Context context;
		private final String appKey;
		private boolean registered;

		Api(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		public boolean registerApp() {
			registered = appKey != null && !appKey.isEmpty() && installed(context);
			return registered;
		}

		public boolean isWeiboAppInstalled() {
			return installed(context);
		}

		public boolean sendRequest(Activity activity, BaseRequest request) {
			if (!registered || !(request instanceof SendMultiMessageToWeiboRequest)) {
				return false;
			}
			SendMultiMessageToWeiboRequest share = (SendMultiMessageToWeiboRequest) request;
			if (share.multiMessage == null || share.multiMessage.isEmpty()) {
				return false;
			}
			// Each accepted request is also kept in the static requests list, which the Weibo SDK
			// has no counterpart to and which nothing in this stub empties.
			requests.add(share);
			activity.startActivity(new Intent("com.sina.weibo.sdk.api.share.WeiboApp.SHARE").setPackage(PACKAGE)
					.putExtra("weibo_transaction", share.transaction).putExtra("weibo_appkey", appKey));
			return true;
		}

		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !ACTION_RESPONSE.equals(intent.getAction())) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra("weibo_errcode", 2);
			response.errMsg = intent.getStringExtra("weibo_errmsg");
			response.transaction = intent.getStringExtra("weibo_transaction");
			handler.onResponse(response);
			return true;
		}
	}
}
