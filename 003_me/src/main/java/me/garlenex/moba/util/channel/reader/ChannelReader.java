/*
 * Reads a channel string from an APK file, either from the ID-value entry keyed by
 * CHANNEL_BLOCK_ID or from the zip comment through V1SchemeUtil.
 */
package me.garlenex.moba.util.channel.reader;

import java.io.File;

import me.garlenex.moba.util.channel.common.ChannelConstants;
import me.garlenex.moba.util.channel.common.V1SchemeUtil;

/*
 * 渠道信息读取程序
 */
public class ChannelReader {

    public static String getChannel(File channelFile){
        return IdValueReader.getStringValueById(channelFile, ChannelConstants.CHANNEL_BLOCK_ID);
    }

    /**
     * A null channel returns false without reading the file.
     */
    public static boolean verifyChannel(File channelFile, String channel){
        if(channel != null){
            return  channel.equals(getChannel(channelFile));
        }
        else {
            return false;
        }
    }

    /**
     * Any exception prints a message and yields null.
     */
    public static String getChannelByZipComment(File channelFile){
        String channel=null;
        try {
            channel = V1SchemeUtil.readChannel(channelFile);
        }
        catch (Exception e) {
            System.out.println("APK : "+channelFile.getAbsolutePath() + " not have channel info from Zip Comment");
        }
        return channel;
    }

}
