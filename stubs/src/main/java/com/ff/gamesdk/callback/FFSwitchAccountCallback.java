// Stand-in for the FF channel SDK's account switch callback.
package com.ff.gamesdk.callback;

public interface FFSwitchAccountCallback {
    void onSwitchAccount();
}
