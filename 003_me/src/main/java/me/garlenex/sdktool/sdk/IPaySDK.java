/*
 * Contract for payments: pay takes a PayOrderInfo, and the two getters return channel-specific
 * JSON parameters for the pay step and the after-pay step.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.entity.PayOrderInfo;
import me.garlenex.sdktool.listener.IPayListener;

import org.json.JSONObject;

public interface IPaySDK {
    void setListener(IPayListener listener);

    void pay(PayOrderInfo orderInfo);

    JSONObject getChannelPayParams();

    JSONObject getChannelAfterPayParams();

    void setActivity(Activity activity);
}
