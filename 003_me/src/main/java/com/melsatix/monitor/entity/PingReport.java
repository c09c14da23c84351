/*
 * Holds one ping statistics report and writes it as a JSON object by hand in toString, using
 * punctuation inherited from JsonBase. Besides the common device, target and network fields it
 * carries average delay, loss rate, interval and a delay list. Values are set one by one through
 * setters with no validation, and only average delay and loss rate get explicit defaults. toString
 * clears and refills the same builder on each call and returns a new String built from it.
 */
package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

/**
 * <p>
 * Ping上报对象
 **/

public class PingReport extends JsonBase {
    private String deviceId;        // 设备ID
    private String targetIp;        // 目的IP
    private String logType;         // 上报类型
    private String netType;         // 网络类型
    private long timestamp;         // 时间戳
    private int delayTop;           // 延时阈值
    private float avgDelay;         // 平均延时
    private float lostRate;         // 丢包率
    private int interval;           // 统计间隔
    private String delayList;       // 延时列表

    public PingReport() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }

        // JsonBase leaves the builder null, so it is created here before toString can use it.
        this.builder = new StringBuilder(1000);
        resetDefaults();
    }

    /**
     * 设置设备ID
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置目标地址
     *
     * @param targetIp
     *            ip地址
     */
    public void setTargetIp(String targetIp) {
        this.targetIp = targetIp;
    }

    /**
     * 设置日志类型
     *
     * @param logType
     *            类型
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * 设置网络类型
     *
     * @param netType
     *            类型
     */
    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 设置延时阈值
     *
     * @param delayTop
     *            阈值
     */
    public void setDelayTop(int delayTop) {
        this.delayTop = delayTop;
    }

    /**
     * 设置平均延时
     *
     * @param avgDelay
     *            耗时
     */
    public void setAvgDelay(float avgDelay) {
        this.avgDelay = avgDelay;
    }

    /**
     * 设置丢包率
     *
     * @param lostRate
     *            丢包率
     */
    public void setLostRate(float lostRate) {
        this.lostRate = lostRate;
    }

    /**
     * 设置探测间隔
     *
     * @param interval
     *            探测间隔
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 设置探测耗时列表
     *
     * @param delayList
     */
    public void setDelayList(String delayList) {
        this.delayList = delayList;
    }

    /**
     * 重置默认值
     */
    private void resetDefaults() {
        // Only these two get explicit zeros; the other fields keep the Java defaults of null or 0
        // until set.
        this.avgDelay = 0;
        this.lostRate = 0;
    }

    @Override
    public String toString() {
        try {
            builder.setLength(0);
            builder.append(openBrace);
            // 公共指标
            builder.append(quote).append("device_id").append(quote).append(colon).append(quote).append(deviceId)
                    .append(quote).append(separator);
            // String fields are quoted but not escaped, and a null one comes out as the quoted
            // text null.
            builder.append(quote).append("target_ip").append(quote).append(colon).append(quote).append(targetIp)
                    .append(quote).append(separator);
            builder.append(quote).append("net_type").append(quote).append(colon).append(quote).append(netType)
                    .append(quote).append(separator);
            builder.append(quote).append("log_type").append(quote).append(colon).append(quote).append(logType)
                    .append(quote).append(separator);
            builder.append(quote).append("timestamp").append(quote).append(colon).append(timestamp).append(separator);
            builder.append(quote).append("delay_top").append(quote).append(colon).append(delayTop).append(separator);
            // 计算指标
            builder.append(quote).append("avg_delay").append(quote).append(colon).append(avgDelay).append(separator);
            // Floats use Java's default text, so a loss rate of 0.25f is written as 0.25.
            builder.append(quote).append("lost_rate").append(quote).append(colon).append(lostRate).append(separator);
            builder.append(quote).append("interval").append(quote).append(colon).append(interval).append(separator);
            // 详细延时
            builder.append(quote).append("delay_list").append(quote).append(colon);
            // delayList is placed between brackets exactly as given, so it must already be
            // comma-separated JSON values: 12.0,15.5 becomes [12.0,15.5]. A null or empty list
            // gives [].
            if (delayList == null || delayList.isEmpty()) {
                builder.append("[]");
            } else {
                builder.append('[');
                builder.append(delayList);
                builder.append("]");
            }
            builder.append(closeBrace);
        } catch (Exception e) {
            // do nothing
        }
        // On an exception the partial text built so far is returned.
        return builder.toString();
    }
}
