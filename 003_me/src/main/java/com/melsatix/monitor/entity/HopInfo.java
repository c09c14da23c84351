/*
 * Holds one traceroute hop: its TTL, the responding IP and the measured delay. toString gives a
 * readable form such as { ttl=3, ip=..., delay=12.5 }, with unquoted keys and values, so its
 * output is not JSON.
 */
package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

public class HopInfo {

    private int ttl;
    private String ip;
    private float delay;

    public HopInfo() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public float getDelay() {
        return delay;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "{ ttl=" + ttl + ", ip=" + ip + ", delay=" + delay + " }";
    }
}
