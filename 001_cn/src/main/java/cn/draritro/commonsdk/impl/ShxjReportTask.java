/*
 * Background job that reports role data under the shxj tag, together with the seconds elapsed
 * since ShxjSdk.loginTime.
 */
package cn.draritro.commonsdk.impl;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

class ShxjReportTask implements Runnable {

    final ShxjSdk sdk;
    final Activity activity;
    final CommonSdkExtendData extendData;

    ShxjReportTask(ShxjSdk shxjSdk, Activity activity, CommonSdkExtendData extendData) {
        this.sdk = shxjSdk;
        this.activity = activity;
        this.extendData = extendData;
    }

    @Override
    public void run() {
        // prepare gives this new thread its own Looper; it may be called only once per thread, and
        // that holds because every task gets its own Thread.
        Looper.prepare();
        long currentT = System.currentTimeMillis();
        // Integer division below turns milliseconds into whole seconds, so 90500 ms is sent as
        // "90".
        long loginT = (currentT - ShxjSdk.loginTime);
        String userId = ShxjSdk.userId;
        SdkApiClient.getInstance(activity).reportRoleData(userId, extendData, "" + loginT / 1000, "shxj");
        PhoneInfoUtil.isFirst = true;
        // loop blocks and keeps the thread alive until its Looper is quit.
        Looper.loop();
    }
}
