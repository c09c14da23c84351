/*
 * Runs one MoMo SDK operation picked by the type extra, then finishes. MoMoPersonalCallback and
 * MoMoTradeCallback get this activity and report back through notifyResult, onPaySuccess or
 * onPayFailed, which use the static callBack that MoMoSdkHelper.init sets.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.util.LoginHelper;

import com.immomo.gamesdk.api.MDKOperate;
import com.immomo.gamesdk.bean.MDKPersional;

/**
 * 陌陌登录、支付页：以 "type" 启动（login / pay），结果回调游戏后关闭
 */
public class MoMoActivity extends Activity {

	public static CommonSdkCallBack callBack;

	MDKPersional personalInfo;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MoMoFinishHandler(this);
		String type = getIntent().getStringExtra("type");
		if ("login".equals(type)) {
			MDKOperate.login(this, new MoMoPersonalCallback(this));
		} else if ("pay".equals(type)) {
			// Pay requires a payInfo extra carrying the order id and amount.
			CommonSdkChargeInfo info = (CommonSdkChargeInfo) getIntent().getSerializableExtra("payInfo");
			MDKOperate.pay(this, info.getOrderId(), info.getAmount(), new MoMoTradeCallback(this));
		} else {
			// A missing or unknown type closes the page without any callback.
			finish();
		}
	}

	/**
	 * 登录未完成：2 为取消，-1 为失败
	 */
	void notifyResult(int statusCode) {
		LoginHelper.notifyLoginStatus(this, callBack, statusCode);
		finish();
	}

	void onPaySuccess() {
		// Charge codes here are 0 for success and -2 for failure.
		LoginHelper.notifyChargeResult(callBack, 0);
		finish();
	}

	void onPayFailed() {
		LoginHelper.notifyChargeResult(callBack, -2);
		finish();
	}
}
