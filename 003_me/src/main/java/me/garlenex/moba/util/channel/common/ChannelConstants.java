/*
 * Shared constants for channel data: the V1 marker bytes, a length constant of 2, the v2
 * signing-block ID and the text charset.
 */
package me.garlenex.moba.util.channel.common;

public class ChannelConstants {

    /**
     * V1版渠道标识常量
     */
    final static byte[] V1_MAGIC = { 0x21, 0x4d, 0x49, 0x48, 0x59, 0x21 };

    /**
     * V1版渠道标识common常量
     */
    final static int SHORT_LENGTH = 2;

    /**
     * v2签名块渠道标识id
     */
    public static final int CHANNEL_BLOCK_ID = 0x881155ff;

    public static final String CONTENT_CHARSET = "UTF-8";

}
