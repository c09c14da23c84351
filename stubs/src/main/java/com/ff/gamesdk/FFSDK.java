// Stand-in for the FF channel SDK (sign-in, billing, exit view, account switch): no screens; the
// player's answers are the static fields, which only a caller sets. Billing answers unpaid.
package com.ff.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.ff.gamesdk.callback.FFExitCallback;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FFSwitchAccountCallback;

public class FFSDK {
    /** The account the player signs in with; null: the player closes the sign-in view. */
    public static String account = "ffplayer";
    /** Whether the player completes payment; only a test sets it. */
    public static boolean paid = false;
    /** Whether the player confirms the exit view. */
    public static boolean confirmExit = true;
    private static String gameId;
    private static FFSwitchAccountCallback switchCallback;

    public static void ff_registerGame(Activity activity, String appId, String orientation, FFInitCallback callback) {
        Log.i("FFSDK", "registerGame " + appId + " " + orientation);
        gameId = appId;
        if (appId == null || appId.isEmpty() || "0".equals(appId)) callback.onFailed();
        else callback.onSuccess();
    }

    public static void ff_setSwitchAccountCallback(FFSwitchAccountCallback callback) {
        switchCallback = callback;
    }

    public static void ff_setGameArea(String area) {
        Log.i("FFSDK", "game area " + area);
    }

    public static void ff_loginView(Activity activity, FFLoginCallback callback) {
        if (account == null) {
            callback.onFailed("login cancelled");
        } else {
            callback.onSuccess("ff_" + account, account, Integer.toHexString((gameId + account).hashCode()));
        }
    }

    public static void ff_payView(Activity activity, String orderId, String productName, String amount, String callbackInfo, FFPayCallback callback) {
        Log.i("FFSDK", "pay " + orderId + " " + productName + " " + amount + " " + callbackInfo + " paid=" + paid);
        if (paid) callback.onSuccess();
        else callback.onFailed();
    }

    public static void ff_outView(Activity activity, FFExitCallback callback) {
        if (confirmExit) callback.onExit();
        else callback.onCancel();
    }

    public static void ff_switchAccount(Activity activity) {
        Log.i("FFSDK", "switch account");
        if (switchCallback != null) switchCallback.onSwitchAccount();
    }
}
