// Stand-in for Tencent YSDK (QQ / WeChat sign-in and billing): no screens. login answers the user listener
// with the account in the static field (null: the player cancels, flag 1001); recharge answers unpaid
// (ret 1, flag 4001) unless a test sets paid.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    public static String account = "ysdkplayer";
    public static boolean paid = false;
    private static UserListener userListener;
    private static UserLoginRet record = new UserLoginRet();

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        // The listener is dropped, so its crash callbacks are never called, unlike YSDK.
        Log.i("YSDK", "bugly listener set");
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        if (account == null) {
            ret.flag = 1001;
            ret.ret = 1;
        } else {
            ret.flag = 0;
            ret.platform = platform == ePlatform.QQ ? 1 : 2;
            ret.open_id = Integer.toHexString(account.hashCode()).toUpperCase();
            ret.pf = "ysdk_" + platform.name().toLowerCase();
            ret.pf_key = Integer.toHexString(ret.pf.hashCode());
            ret.accessToken = Integer.toHexString((account + platform).hashCode());
            ret.payToken = platform == ePlatform.QQ ? Integer.toHexString((account + "pay").hashCode()) : "";
            record = ret;
        }
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        record = new UserLoginRet();
    }

    public static int getLoginRecord(UserLoginRet ret) {
        // Only platform and open_id are copied. Tokens and pf keep whatever the caller set, while
        // YSDK fills the whole record.
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        return record.flag;
    }

    public static void queryUserInfo(ePlatform platform) {
        Log.i("YSDK", "queryUserInfo " + platform);
    }

    public static void recharge(String zoneId, String saveValue, PayListener listener) {
        PayRet ret = new PayRet();
        ret.platform = record.platform;
        if (paid) {
            ret.ret = 0;
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.ret = 1;
            ret.flag = 4001;
        }
        listener.OnPayNotify(ret);
    }
}
