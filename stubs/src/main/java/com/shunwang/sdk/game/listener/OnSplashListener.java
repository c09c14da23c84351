// Stand-in for the shunwang channel SDK's splash listener.
package com.shunwang.sdk.game.listener;

public interface OnSplashListener {
    void onSpalashFinished();
}
