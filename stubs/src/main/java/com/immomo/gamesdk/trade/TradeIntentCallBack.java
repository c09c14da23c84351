// Stand-in for the MoMo game SDK's billing callback.
package com.immomo.gamesdk.trade;

import android.content.Context;
import android.content.Intent;

public interface TradeIntentCallBack {
    void doSuccess(int code, Intent data, Context context);

    void doFail(int code, String message, Context context);

    void doCancel(Context context);
}
