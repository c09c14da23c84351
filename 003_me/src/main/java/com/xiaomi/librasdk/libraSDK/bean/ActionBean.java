/*
 * Holds one user action event as a generic data bean whose params payload has type T. The
 * eight-argument constructor fills the core event fields, while ext, params, source and userAgent
 * are filled through setters afterwards. Parceling, cloning and JSON output come from BaseEntity,
 * which reads these fields by reflection.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import java.util.Map;

import me.zyn.piling.Pile;

/**
 * user action data.
 * @param <T> T
 */
public class ActionBean<T> extends BaseEntity {

    private PersonasExtBean ext;
    private String action;
    private long timestamp;
    private String eventId;
    private String sessionId;
    private String localIp;
    private String network;
    private Map<String, Object> extend;
    /**
     * Typed payload; when parceled, its runtime value goes through Parcel.writeValue, so it has to
     * be a type that Parcel can write.
     */
    private T params;
    private String source;
    /**
     * sendNum and eventSerialId are public, so callers can change them directly without setters;
     * eventSerialId is an Integer and may be null.
     */
    public int sendNum;
    public Integer eventSerialId;
    private String userAgent;

    public ActionBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * Sets only the core event fields; ext, extend, params, source and userAgent stay null until
     * they are set.
     */
    public ActionBean(String action, long timestamp, String eventId, int sendNum,
                      String sessionId, String localIp, String network, Integer eventSerialId) {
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
        this.eventSerialId = eventSerialId;
    }

    public String getAction() {
        return action;
    }

    public String getEventId() {
        return eventId;
    }

    public PersonasExtBean getExt() {
        return ext;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getNetwork() {
        return network;
    }

    public T getParams() {
        return params;
    }

    public int getSendNum() {
        return sendNum;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setExt(PersonasExtBean ext) {
        this.ext = ext;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
