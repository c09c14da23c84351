package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenranex.comm.UiMsg;

import java.io.File;

import org.json.JSONObject;

/**
 * The channel SDK's common part: keeps the activity, the bundles and the listeners the game hands
 * over, and gives every call a default that a channel (ZenranexSDK) overrides where its platform
 * does the work. Calls a channel has no platform service for are logged and answered here.
 */
public class BaseZenranexSDK {
	protected Activity context = null;
	protected Handler handler = null;
	protected InitBundle initBD = null;
	protected BuyBundle buyBD = null;
	protected String order = null;
	protected int loginType = 0;
	protected int state = 0;

	protected InitResultListener onInitResult = null;
	protected LoginResultListener onLoginResult = null;
	protected BuyItemResultListener onBuyItemResult = null;
	protected SwitchAccountListener onSwitchAccountResult = null;
	protected AppExistListener onExistListener = null;

	public void onCreate(Activity context) {
		this.context = context;
	}

	public void onStart(Activity context) {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void setOnSwitchAccountListener(SwitchAccountListener listener) {
		onSwitchAccountResult = listener;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void init(InitBundle bd, Handler hdl, InitResultListener result) {
		initBD = bd;
		handler = hdl;
		onInitResult = result;
		if (bd != null && bd.context != null) {
			context = bd.context;
		}
	}

	public void login(LoginResultListener result, int logintype) {
		onLoginResult = result;
		loginType = logintype;
	}

	public void reLogin(LoginResultListener result) {
		login(result, loginType);
	}

	/**
	 * Tells the game the account changes (it goes back to its download state) and logs in again.
	 */
	public void changUserAccount() {
		if (onSwitchAccountResult != null)
			onSwitchAccountResult.onSwitchAccountResult(ResultCode.LJ_SWITCH_ACCOUNT_SUCCESS);
		reLogin(onLoginResult);
	}

	public void buyItem(BuyBundle bd, BuyItemResultListener result) {
		buyBD = bd;
		onBuyItemResult = result;
	}

	/**
	 * This channel has no Alipay client: the order is answered as not paid (status 6001) through
	 * the handler's Alipay result message 2819, with the order id and product name the game sent.
	 */
	public void AliPayBuyItem(String info, BuyItemResultListener result) {
		onBuyItemResult = result;
		String orderId = "", subject = "";
		try {
			JSONObject obj = new JSONObject(info);
			orderId = obj.optString("OrderId");
			subject = obj.optString("ProductName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("LJ", "LJ AliPayBuyItem no Alipay client, order " + orderId);
		Message msg = new Message();
		msg.what = UiMsg.ALIPAY_TASK;
		msg.obj = "resultStatus={6001};memo={};result={out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"}";
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * This channel keeps no real-name record of its own: the state reported is 0, not verified.
	 */
	public void queryRealNameState(String sParam) {
		Log.d("LJ", "LJ queryRealNameState " + sParam);
		if (onLoginResult != null)
			onLoginResult.onRealNameResult(0);
	}

	public void showChangeRealNameWnd(String sParam) {
	}

	public void enterPlatform() {
		Log.d("LJ", "LJ enterPlatform: no user center on this channel");
	}

	public void enterBBS() {
	}

	/**
	 * No Weibo client on this channel: the text, and the picture when a path is given, go to the
	 * phone's share sheet.
	 */
	public void shareWeibo(String content, int type, String path) {
		Log.d("LJ", "LJ shareWeibo type " + type + " path " + path);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (path != null && !path.equals("")) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		context.startActivity(Intent.createChooser(intent, null));
	}

	public void sendStaticsToSdk(Bundle bd) {
		Log.d("LJ", "LJ sendStaticsToSdk " + bd);
	}

	public void sendRegisterDataToSdk(Bundle bd) {
		Log.d("LJ", "LJ sendRegisterDataToSdk " + bd);
	}

	public void onSetrolerdata() {
		Log.d("LJ", "LJ onSetrolerdata");
	}

	public void sendToAppCpa(int eventId, String data) {
		Log.d("LJ", "LJ sendToAppCpa " + eventId + " " + data);
	}

	/**
	 * Asks before leaving; on yes the game is told it exits, then the listener given runs.
	 */
	public void showExitDialog(final DialogInterface.OnClickListener exitListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定退出游戏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onExistListener != null)
					onExistListener.onAppExist();
				exitListener.onClick(dialog, which);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	public void destroy(AppExistListener listener) {
		onExistListener = listener;
		showExitDialog(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.finish();
			}
		});
	}
}
