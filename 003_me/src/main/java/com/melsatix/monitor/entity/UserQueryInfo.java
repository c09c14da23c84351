/*
 * Collects one user query report as strings and serializes it in toString with an org.json
 * JSONObject, which handles quoting and escaping. logType is fixed to user_query in the
 * constructor and has no setter, so every report carries that type. The other fields are set one
 * by one and are not checked.
 */
package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user-query 上报结构
 **/
public class UserQueryInfo {

    private String gameNum;
    private String userId;
    private String userName;
    private String startTime;   // 开始时间
    private String durTime;      // 持续时长
    private String targetIp;      // 目标IP
    private String serverName;  // 服务器名称
    private String logType;     // 固定user_query
    private String deviceId;

    public UserQueryInfo() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }

        logType = "user_query";
    }

    public void setGameNum(String gameNum) {
        this.gameNum = gameNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStartTime(String start) {
        startTime = start;
    }

    public void setDurTime(String dur) {
        durTime = dur;
    }

    public void setTargetIp(String ip) {
        targetIp = ip;
    }

    public void setServerName(String server) {
        this.serverName = server;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any field that was never set is
            // left out of the output instead of being written as null.
            object.put("device_id", deviceId);
            object.put("game_num", gameNum);
            object.put("user_id", userId);
            object.put("user_name", userName);
            object.put("start_time", startTime);
            object.put("dur_time", durTime);
            object.put("target_ip", targetIp);
            object.put("server_name", serverName);
            object.put("log_type", logType);
        } catch (JSONException e) {
            // The keys are non-null constants, so this exception is not expected; if it did occur,
            // the fields added before it would still be returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
