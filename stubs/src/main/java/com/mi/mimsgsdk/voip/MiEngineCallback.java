// Stand-in for the MiXun voice engine's conference callbacks.
package com.mi.mimsgsdk.voip;

import android.os.Message;

import com.mi.mimsgsdk.service.aidl.RetValue;

import java.util.List;

public interface MiEngineCallback {
    void onWriteLog(Message msg);
    void onUserMute(String uid, boolean muted);
    void onUserLeave(String uid);
    void onJoinRes(Message message);
    void onUserJoin(String uid);
    void onSpeakers(List<Speaker> list);
    void onJoinConferenceFailed(RetValue retValue);
}
