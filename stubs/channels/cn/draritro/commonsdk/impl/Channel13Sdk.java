// Stand-in for channel 13's SDK wrapper: the plain stand-in channel, one instance.
package cn.draritro.commonsdk.impl;

public class Channel13Sdk extends PlainChannelSdk {
    private static final Channel13Sdk instance = new Channel13Sdk();

    public static Channel13Sdk getInstance() {
        return instance;
    }
}
