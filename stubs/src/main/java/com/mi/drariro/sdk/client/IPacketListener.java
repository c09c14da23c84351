// Stand-in for the DrariRo channel's pushed-packet callback.
package com.mi.drariro.sdk.client;

import com.mi.drariro.sdk.aidl.PacketData;

import java.util.ArrayList;

public interface IPacketListener {
    void onReceive(ArrayList<PacketData> packets);
}
