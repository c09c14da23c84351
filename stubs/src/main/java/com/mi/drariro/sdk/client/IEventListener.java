// Stand-in for the DrariRo channel's event callbacks.
package com.mi.drariro.sdk.client;

public interface IEventListener {
    void onEventGetServiceToken();
    void onEventServiceTokenExpired();
    void onEventShouldCheckUpdate();
    void onEventInvalidPacket();
    void onEventKickedByServer(int type, long time, String message);
}
