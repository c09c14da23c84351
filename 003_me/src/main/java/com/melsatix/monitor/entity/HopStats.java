/*
 * Holds per-TTL statistics: a TTL, an integer status and an average kept as a string. ttl has a
 * setter but no getter, so it is read back only through toString, which prints { ttl: 3,status: 0,
 * avg: ... } rather than JSON.
 */
package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

public class HopStats {
    private int ttl;
    private int status;
    private String avg;

    public HopStats() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    @Override
    public String toString() {
        return "{ ttl: " + ttl + "," + "status: " + status + ", avg: " + avg + " }";
    }
}
