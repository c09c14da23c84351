// Stand-in for the FF channel SDK's exit view callback.
package com.ff.gamesdk.callback;

public interface FFExitCallback {
    void onExit();

    void onCancel();
}
