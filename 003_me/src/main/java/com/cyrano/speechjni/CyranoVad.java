/*
 * CyranoVad declares natively implemented init from three paths, per-frame check returning an int
 * array, reset and release.
 */
package com.cyrano.speechjni;

import me.zyn.piling.Pile;

public class CyranoVad {

    public static final int INIT_OK = 0;

    public CyranoVad() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public native int init(String configPath, String resPath, String extraPath);

    public native int[] check(byte[] frame, int channelNum);

    public native int reset();

    public native int release();

}
