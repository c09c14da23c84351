// Stand-in for the Xiaomi push service's receiver base: the app declares a subclass in its manifest, and the service's
// command results reach its onCommandResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every broadcast becomes a command result in this stub; the library's receiver also
        // passes push messages and notification clicks on to callbacks of their own, which this
        // class lacks.
        onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getLongExtra("resultCode", -1), intent.getStringExtra("reason"),
                intent.getStringArrayListExtra("arguments")));
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
