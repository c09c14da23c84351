// Stand-in for the MoMo game SDK's entry points (sign-in, billing, release): no screens. login answers the
// account in the static field (null: the player cancels); pay answers unpaid unless a test sets paid.
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.http.HttpCallBack;
import com.immomo.gamesdk.trade.TradeIntentCallBack;

public class MDKOperate {
    public static String account = "momoplayer";
    public static boolean paid = false;

    public static void login(Activity activity, HttpCallBack<MDKPersional> callBack) {
        if (account == null) callBack.doCancel();
        else callBack.doSucess(new MDKPersional(account), new String[] { Integer.toHexString((account + activity.getPackageName()).hashCode()) });
    }

    public static void pay(Activity activity, String orderId, int amount, TradeIntentCallBack callBack) {
        Log.i("MoMo", "pay " + orderId + " " + amount + " paid=" + paid);
        if (paid) callBack.doSuccess(0, new Intent().putExtra("order_id", orderId), activity);
        else callBack.doCancel(activity);
    }

    public static void release() {
        Log.i("MoMo", "released");
    }
}
