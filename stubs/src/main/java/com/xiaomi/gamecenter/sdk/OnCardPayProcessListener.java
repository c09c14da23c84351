// Stand-in for the Xiaomi game center SDK's prepaid-card payment result callback.
package com.xiaomi.gamecenter.sdk;

public interface OnCardPayProcessListener {
    void finishCardPayProcess(int code);
}
