/*
 * Package-private receiver: on a connectivity-change broadcast it reads the network type through
 * NetworkUtil and hands it to the HeartbeatManager singleton.
 */
package com.melsatix.monitor.core.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melsatix.monitor.util.NetworkUtil;

/**
 * 网络变化广播: 把当前网络类型交给 HeartbeatManager
 */
class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            HeartbeatManager.getInstance().onNetTypeChanged(NetworkUtil.getNetworkType(context));
        }
    }
}
