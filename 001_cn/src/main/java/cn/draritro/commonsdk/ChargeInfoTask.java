package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;

import java.util.Timer;

/**
 * Prepares charge info off the main thread and hands it to manager.handler as message 0.
 */
class ChargeInfoTask implements Runnable {
	final SdkDelegate manager;
	final CommonSdkChargeInfo chargeInfo;
	final Activity activity;

	ChargeInfoTask(SdkDelegate manager, CommonSdkChargeInfo info, Activity activity) {
		this.manager = manager;
		chargeInfo = info;
		this.activity = activity;
	}

	public void run() {
		// chargeInfoFinished stays false until the end of run, and the 9-second timeout checks it.
		manager.chargeInfoFinished = false;
		Timer timer = new Timer();
		ChargeTimeoutTask timeoutTask = new ChargeTimeoutTask(this);
		timer.schedule(timeoutTask, 9000L);
		String uid = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(uid)) {
			// state is set to false up front, so every path that is not marked successful keeps
			// the failure message.
			chargeInfo.setState(false);
			chargeInfo.setMsg("用户信息过期，请重新登录");
		} else {
			chargeInfo.setUid(uid);
			chargeInfo.setState(false);
			chargeInfo.setMsg("获取充值信息失败，请稍后再试");
			// Channel ids in this list request charge info through their channel SDK. All other
			// ids go through parseChargeResult.
			if (SdkDelegate.platformChannelId != 0 && SdkDelegate.platformChannelId != 9
					&& SdkDelegate.platformChannelId != 16 && SdkDelegate.platformChannelId != 22
					&& SdkDelegate.platformChannelId != 53 && SdkDelegate.platformChannelId != 33
					&& SdkDelegate.platformChannelId != 86 && SdkDelegate.platformChannelId != 83
					&& SdkDelegate.platformChannelId != 72 && SdkDelegate.platformChannelId != 20
					&& SdkDelegate.platformChannelId != 128) {
				manager.parseChargeResult(chargeInfo, activity);
			} else {
				manager.channelSdk.parseChargeResult(chargeInfo, activity);
			}
		}
		// The message is sent even on failure, so the handler can close the loading dialog and
		// show the message. It is not sent once the timeout has already run.
		boolean beforeTimeout = timeoutTask.cancel();
		timer.cancel();
		if (beforeTimeout) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = chargeInfo;
			manager.handler.sendMessage(msg);
		}
		manager.chargeInfoFinished = true;
	}
}
