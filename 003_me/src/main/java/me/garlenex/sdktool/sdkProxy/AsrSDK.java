/*
 * A class with only a constructor that references the Pile class.
 */
package me.garlenex.sdktool.sdkProxy;

import me.zyn.piling.Pile;

public class AsrSDK {
    public AsrSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
