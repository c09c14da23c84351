// Stand-in for the game center's channel reader: the installed package carries no channel block, so there is no id.
package com.wali.gamecenter.channeltwo.v1reader;

import android.content.Context;

public class ChannelReaderUtil {
    public static String readChannelId(Context context) {
        return null;
    }
}
