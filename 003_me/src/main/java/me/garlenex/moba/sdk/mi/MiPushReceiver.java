/*
 * Receives the push service's command results and forwards register, set-account and
 * topic-subscribe results to MiPushMgr; other commands are dropped.
 */
package me.garlenex.moba.sdk.mi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * The push service's receiver (declared in the manifest): hands each command result to MiPushMgr,
 * which tells the game. Code 0 is success, any other result is -1 with the service's code as flag.
 */
public class MiPushReceiver extends PushMessageReceiver {
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		List<String> args = message.getCommandArguments();
		// Only the first command argument is passed on, which is the account or topic name, or
		// null when there are no arguments.
		String arg = (args != null && args.size() > 0) ? args.get(0) : null;
		int code = message.getResultCode() == 0 ? 0 : -1;
		// The long result code is narrowed to int for the flag, so a result code of 3 gives code
		// -1 and flag 3.
		int flag = (int) message.getResultCode();
		String command = message.getCommand();
		if (MiPushClient.COMMAND_REGISTER.equals(command)) {
			MiPushMgr.getInstance().onPushRegisterResult(code, flag, message.getReason());
		} else if (MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
			MiPushMgr.getInstance().onPushSetAccountResult(code, flag, message.getReason(), arg);
		} else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			// A subscribed topic is reported to MiPushMgr as an added tag.
			MiPushMgr.getInstance().onPushAddTagResult(code, flag, message.getReason(), arg);
		}
	}
}
