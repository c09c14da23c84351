// Stand-in for the MiXun message service's message: sender, receiver (user or group), ids and a body.
package com.mi.mimsgsdk.service.aidl;

public class MiMessage {
    public String from;
    public String to;
    public long msgId;
    public long msgSeq;
    public int sendTime;
    /** 1 text, 2 audio, other custom. */
    public int bodyType;
    public Object body;
}
