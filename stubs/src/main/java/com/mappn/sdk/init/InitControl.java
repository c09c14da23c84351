// Stand-in for the mappn channel SDK's init control: only its completion listener is used.
package com.mappn.sdk.init;

public class InitControl {
    public interface Listener {
        void onComplete();
    }
}
