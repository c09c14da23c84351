// Stand-in for the FF channel SDK's payment callback.
package com.ff.gamesdk.callback;

public interface FFPayCallback {
    void onSuccess();

    void onFailed();
}
