/*
 * Carries one heartbeat event, including a networkDelay string, with all fields set once in the
 * constructor. It has no getters, so its values leave the object only through BaseEntity's
 * reflective parceling and JSON output.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * There are no getters.
 */
public class HeartBeatBean extends BaseEntity {
    private String action;
    private long timestamp;
    private String eventId;
    private String sessionId;
    private String localIp;
    private String network;
    private String networkDelay;
    private int sendNum;

    public HeartBeatBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * Unlike ActionBean's constructor, the last argument here is networkDelay, not an event serial
     * id.
     */
    public HeartBeatBean(String action, long timestamp, String eventId, int sendNum,
                         String sessionId, String localIp, String network, String networkDelay) {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.action = action;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.sendNum = sendNum;
        this.sessionId = sessionId;
        this.localIp = localIp;
        this.network = network;
        this.networkDelay = networkDelay;
    }
}
