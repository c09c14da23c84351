// Stand-in for the FF channel SDK's init callback.
package com.ff.gamesdk.callback;

public interface FFInitCallback {
    void onSuccess();

    void onFailed();
}
