// Stand-in for the yayawan channel SDK's start animation callback.
package com.yayawan.sdk.callback;

public interface YayawanStartAnimationCallback {
    void onSuccess();

    void onError();

    void onCancel();
}
