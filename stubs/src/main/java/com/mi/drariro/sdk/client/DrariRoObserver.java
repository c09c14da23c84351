// Stand-in for the DrariRo channel's connection state callbacks.
package com.mi.drariro.sdk.client;

public interface DrariRoObserver {
    void onServiceConnected(long codeServerTimeMS);
    void onSuicideTime(int number);
    void onServerStateUpdate(int oldState, int newState);
    void onInternalError(int severityLevel, String message);
    void onLoginStateUpdate(int loginState);
}
