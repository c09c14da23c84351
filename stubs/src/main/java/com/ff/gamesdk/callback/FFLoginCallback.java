// Stand-in for the FF channel SDK's sign-in callback.
package com.ff.gamesdk.callback;

public interface FFLoginCallback {
    void onSuccess(String uid, String userName, String token);

    void onFailed(String msg);
}
