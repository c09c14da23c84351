/*
 * Routes handler messages to the owning WifiScanController: code 1 calls handleScanRequest and
 * every other code is ignored.
 */
package com.baidu.location.network;

import android.os.Handler;
import android.os.Message;

import me.zyn.piling.Pile;

class MessageHandler extends Handler {

    /**
     * Controller that receives the scan requests; its handleScanRequest runs on the thread whose
     * Looper this handler uses.
     */
    final WifiScanController owner;

    MessageHandler(WifiScanController owner) {
        this.owner = owner;
        // Keeps a reference to Pile from this class
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                owner.handleScanRequest();
                break;
            default:
                break;
        }
    }
}
