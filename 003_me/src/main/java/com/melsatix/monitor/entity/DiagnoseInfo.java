/*
 * Holds one network diagnosis report and serializes it into a JSON object by hand in toString,
 * using the builder and punctuation inherited from JsonBase. The report has common fields for
 * device, target and network, request fields describing the user and device, Wi-Fi or cellular
 * measurements, and a list of traceroute hop strings. The read-write lock guards only that list,
 * which addTraceRoute, reset, copy and toString all touch. reset returns the request and
 * network-specific fields to defaults but keeps the common ones, so one instance can be refilled
 * and serialized again. copy and clone give a snapshot with its own traceroute list.
 */
package com.melsatix.monitor.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.melsatix.monitor.util.NetworkUtil;

import me.zyn.piling.Pile;

/**
 * <p>
 * 诊断上报对象
 **/

public class DiagnoseInfo extends JsonBase implements Cloneable {
    /**
     * Delegates to copy, which swallows CloneNotSupportedException itself, so in practice this
     * returns a copy or this same object rather than throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    // 公共指标
    private String deviceId;    // 设备ID
    private String targetIp;    // 目标IP地址,域名
    private String logType;     // 日志类型
    private String netType;     // 网络类型
    private long timestamp;     // 时间戳
    /**
     * Written to the JSON under the key delay_top.
     */
    private int maxDelayThreshold;  // 延时阈值
    // 对外请求的上报
    private String userId;
    private String userName;
    private String channel;
    private String serverId;
    private String deviceName;
    private String deviceVersion;
    private String deviceType;
    private String location;
    /**
     * Besides net_delay, this is also written as the delay of the final hop that toString appends
     * after the stored traceroute entries.
     */
    private float netDelay;
    // wifi特定指标
    private int deviceCount;
    /**
     * The Wi-Fi fields from here through localDelay are written only when isWifi is true, and the
     * two cell fields below only when isCell is true; otherwise they stay in the object but are
     * left out of the JSON.
     */
    private int wifiRssi;       // wifi信号强度,dBm
    private int wifiChannel;    // wifi信道
    private int frequency;      // wifi频率
    private int linkSpeed;      // wifi速率
    private float routeDelay;   // 默认网关延迟
    private float localDelay;   // 本地公网延迟
    // 移动网络
    private int cellRssi;       // 移动信号强度,dBm
    private float cellDelay;     // 默认网关延迟

    // 并发锁
    private final ReentrantReadWriteLock lock;
    // trace 路由
    private List<String> traceRoutes;

    /**
     * 缺省构造
     */
    public DiagnoseInfo() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }

        // The lock must exist before reset runs, because reset takes its write lock to clear the
        // list; the builder is created here because JsonBase leaves it null and toString writes
        // into it.
        this.lock = new ReentrantReadWriteLock();
        this.builder = new StringBuilder(1000);
        // The capacity of 30 only presizes the list; more entries can still be added.
        this.traceRoutes = new ArrayList<String>(30);
        reset();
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
     * 获取目标地址
     *
     * @return
     */
    public String getTargetIp() {
        return targetIp;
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
     * 获取网络类型
     *
     * @return
     */
    public String getNetType() {
        return netType;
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
     * 获取延时阈值
     *
     * @return
     */
    public int getMaxDelayThreshold() {
        return maxDelayThreshold;
    }

    /**
     * 设置延时阈值
     *
     * @param maxDelayThreshold
     *            阈值
     */
    public void setMaxDelayThreshold(int maxDelayThreshold) {
        this.maxDelayThreshold = maxDelayThreshold;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户id
     *
     * @param userId
     *            用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户名称
     *
     * @param userName
     *            用户名称
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置渠道号
     *
     * @param channel
     *            渠道号
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取服务器名称
     *
     * @return
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 设置服务名称
     *
     * @param server
     *            名称
     */
    public void setServerId(String server) {
        this.serverId = server;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 设置设备名称
     *
     * @param deviceName
     *            设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 获取设备版本
     *
     * @return
     */
    public String getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * 设置设备版本
     *
     * @param version
     *            设备版本
     */
    public void setDeviceVersion(String version) {
        this.deviceVersion = version;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType
     *            类型
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 获取用户所处地理位置描述
     *
     * @return
     */
    public String getLocation() {
        return location;
    }

    /**
     * 设置用户所处地理位置描述
     *
     * @param location
     *            位置描述
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 获取网络耗时
     *
     * @return
     */
    public float getNetDelay() {
        return netDelay;
    }

    /**
     * 设置网络耗时
     *
     * @param netDelay
     *            耗时
     */
    public void setNetDelay(float netDelay) {
        this.netDelay = netDelay;
    }

    /**
     * 获取网卡数
     *
     * @return
     */
    public int getDeviceCount() {
        return deviceCount;
    }

    /**
     * 设置网卡数目
     *
     * @param deviceCount
     */
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    /**
     * 获取Wifi信号强度
     *
     * @return
     */
    public int getWifiRssi() {
        return wifiRssi;
    }

    /**
     * 设置Wifi信号强度
     *
     * @param wifiRssi
     *            信号强度,dBm
     */
    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    /**
     * 获取Wifi信道
     *
     * @return
     */
    public int getWifiChannel() {
        return wifiChannel;
    }

    /**
     * 设置Wifi信道
     *
     * @param wifiChannel
     *            信道号
     */
    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }

    /**
     * 获取wifi频率
     *
     * @return
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * 设置Wifi频率
     *
     * @param frequency
     *            频率
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * 返回连接速率
     *
     * @return
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }

    /**
     * 设置当前连接速率
     *
     * @param speed
     *            连接速率
     */
    public void setLinkSpeed(int speed) {
        this.linkSpeed = speed;
    }

    /**
     * 获取默认路由延时
     *
     * @return
     */
    public float getRouteDelay() {
        return routeDelay;
    }

    /**
     * 设置默认路由延时
     *
     * @param delay
     *            延时
     */
    public void setRouteDelay(float delay) {
        this.routeDelay = delay;
    }

    /**
     * 获取本地公网延时
     *
     * @return
     */
    public float getLocalDelay() {
        return this.localDelay;
    }

    /**
     * 设置本地公网延时
     *
     * @param delay
     *            延时
     */
    public void setLocalDelay(float delay) {
        this.localDelay = delay;
    }

    /**
     * 获取移动信号强度
     *
     * @return
     */
    public int getCellRssi() {
        return this.cellRssi;
    }

    /**
     * 设置移动信号强度
     *
     * @param cellRssi
     *            信号强度,dBm
     */
    public void setCellRssi(int cellRssi) {
        this.cellRssi = cellRssi;
    }

    /**
     * 获取默认网关延时
     *
     * @return
     */
    public float getCellDelay() {
        return this.cellDelay;
    }

    /**
     * 设置默认网关延时
     *
     * @param delay
     *            延时
     */
    public void setCellDelay(float delay) {
        this.cellDelay = delay;
    }

    /**
     * 添加traceroute对象
     *
     * @param traceroute
     */
    public void addTraceRoute(String traceroute) {
        // Each entry is later written into the JSON array exactly as given, with no quoting or
        // escaping, so it must already be valid JSON text such as an object describing one hop.
        lock.writeLock().lock();
        this.traceRoutes.add(traceroute);
        lock.writeLock().unlock();
    }

    /**
     * 是否为Wifi
     *
     * @return
     */
    public boolean isWifi() {
        // The null check keeps a missing network type from reaching NetworkUtil; toString tests
        // this before isCell, so a type accepted by both helpers is reported as Wi-Fi.
        return getNetType() != null && NetworkUtil.isWifi(getNetType());
    }

    /**
     * 是否为移动网络
     *
     * @return
     */
    public boolean isCell() {
        return getNetType() != null && NetworkUtil.isMobileType(getNetType());
    }

    /**
     * 重置对象状态
     */
    public void reset() {
        // Only the request, Wi-Fi and cell fields are reset; deviceId, targetIp, logType, netType,
        // timestamp and maxDelayThreshold keep their values. Strings become empty so toString
        // writes "" instead of the text null.
        this.userId = "";
        this.userName = "";
        this.channel = "";
        this.serverId = "";
        this.deviceName = "";
        this.deviceVersion = "";
        this.deviceType = "";
        this.location = "";
        this.netDelay = 0;
        this.deviceCount = 1;
        // Both signal strengths go back to -1 and the Wi-Fi counters to 1, so a report built
        // without fresh measurements carries these values.
        this.wifiRssi = -1;
        this.wifiChannel = 1;
        this.frequency = 1;
        this.linkSpeed = 1;
        this.routeDelay = 0;
        this.localDelay = 0;
        this.cellRssi = -1;
        this.cellDelay = 0;

        // Clearing under the write lock keeps a concurrent toString or copy from iterating the
        // list while it is being emptied.
        lock.writeLock().lock();
        this.traceRoutes.clear();
        lock.writeLock().unlock();
    }

    /**
     * 复制对象,失败时返回自身
     *
     * @return
     */
    public DiagnoseInfo copy() {
        // super.clone() gives a shallow copy that shares the lock and builder with this object;
        // the traceRoutes list is copied so reset() on one does not clear the routes of the other.
        // If cloning fails, this same instance is returned.
        DiagnoseInfo info = this;
        try {
            info = (DiagnoseInfo) super.clone();
            // The read lock keeps addTraceRoute from changing the list while the new ArrayList
            // copies it.
            lock.readLock().lock();
            info.traceRoutes = new ArrayList<String>(traceRoutes);
            lock.readLock().unlock();
        } catch (CloneNotSupportedException e) {
        }
        return info;
    }

    /**
     * Builds the JSON by hand. String values go between quotes (user and device fields with quotes
     * and backslashes escaped), numbers go unquoted,
     * and every field ends with a separator because the traceroute entry always follows last.
     */
    @Override
    public String toString() {
        // Locking on the builder matters because copies share it with the original, so serializing
        // two of them at once would otherwise mix their text in one buffer.
        synchronized (builder) {
        try {
            // Resetting the length reuses the buffer's capacity instead of allocating a new one
            // for each call.
            builder.setLength(0);

            builder.append(openBrace);
            // 公共指标
            builder.append(quote).append("device_id").append(quote).append(colon).append(quote).append(deviceId)
                    .append(quote).append(separator);
            // These four common values are appended without escaping, and a null one comes out as
            // the quoted text null.
            builder.append(quote).append("target_ip").append(quote).append(colon).append(quote).append(targetIp)
                    .append(quote).append(separator);
            builder.append(quote).append("net_type").append(quote).append(colon).append(quote).append(netType)
                    .append(quote).append(separator);
            builder.append(quote).append("log_type").append(quote).append(colon).append(quote).append(logType)
                    .append(quote).append(separator);
            builder.append(quote).append("timestamp").append(quote).append(colon).append(timestamp).append(separator);
            builder.append(quote).append("delay_top").append(quote).append(colon).append(maxDelayThreshold)
                    .append(separator);
            // 对外请求上报
            builder.append(quote).append("user_id").append(quote).append(colon).append(quote).append(escape(userId))
                    .append(quote).append(separator);
            // escape returns null for a null field and StringBuilder then appends the text null,
            // so an unset name appears as "null" in quotes.
            builder.append(quote).append("user_name").append(quote).append(colon).append(quote).append(escape(userName))
                    .append(quote).append(separator);
            builder.append(quote).append("channel").append(quote).append(colon).append(quote).append(escape(channel))
                    .append(quote).append(separator);
            builder.append(quote).append("server_id").append(quote).append(colon).append(quote).append(escape(serverId))
                    .append(quote).append(separator);
            builder.append(quote).append("device_name").append(quote).append(colon).append(quote).append(escape(deviceName))
                    .append(quote).append(separator);
            builder.append(quote).append("device_version").append(quote).append(colon).append(quote)
                    .append(escape(deviceVersion)).append(quote).append(separator);
            builder.append(quote).append("device_type").append(quote).append(colon).append(quote).append(escape(deviceType))
                    .append(quote).append(separator);
            builder.append(quote).append("location").append(quote).append(colon).append(quote).append(escape(location))
                    .append(quote).append(separator);
            // Floats are appended in Java's default form: 12.5f is written as 12.5 and 0 as 0.0.
            builder.append(quote).append("net_delay").append(quote).append(colon).append(netDelay).append(separator);

            // wifi 特定指标
            if (isWifi()) {
                builder.append(quote).append("wifi_count").append(quote).append(colon).append(deviceCount)
                        .append(separator);
                builder.append(quote).append("wifi_rssi").append(quote).append(colon).append(wifiRssi).append(separator);
                builder.append(quote).append("wifi_channel").append(quote).append(colon).append(wifiChannel)
                        .append(separator);
                builder.append(quote).append("frequency").append(quote).append(colon).append(frequency)
                        .append(separator);
                builder.append(quote).append("speed").append(quote).append(colon).append(linkSpeed).append(separator);
                builder.append(quote).append("route_delay").append(quote).append(colon).append(routeDelay)
                        .append(separator);
                builder.append(quote).append("local_delay").append(quote).append(colon).append(localDelay)
                        .append(separator);
            } else if (isCell()) {
                // Cellular fields are written only when the type is not Wi-Fi but is a mobile
                // type; any other type gets neither block, and the traceroute key still follows
                // the trailing separator.
                builder.append(quote).append("cell_rssi").append(quote).append(colon).append(cellRssi)
                        .append(separator);
                builder.append(quote).append("cell_delay").append(quote).append(colon).append(cellDelay)
                        .append(separator);
            }
            // 路由
            builder.append(quote).append("traceroute").append(quote).append(colon);
            lock.readLock().lock();
            // With no entries the array is empty and the target hop is not added either, so a
            // report without traceroute data shows traceroute as [].
            if (traceRoutes == null || traceRoutes.isEmpty()) {
                builder.append("[]");
            } else {
                builder.append('[');
                // Every stored entry gets a trailing comma because the target object always comes
                // after the last one.
                for (int i = 0; i < traceRoutes.size(); ++i) {
                    builder.append(traceRoutes.get(i));
                    builder.append(separator);
                }
                // 目标地址作为最后一跳
                builder.append(openBrace).append(quote).append("ip").append(quote).append(colon).append(quote)
                        .append(targetIp).append(quote).append(separator).append(quote).append("delay").append(quote)
                        .append(colon).append(netDelay).append(closeBrace);
                // Example: entries A and B with netDelay 20.5 give
                // [A,B,{"ip":"<targetIp>","delay":20.5}], with the target appearing as the last
                // hop.
                builder.append("]");
            }

            lock.readLock().unlock();
            builder.append(closeBrace);
        } catch (Exception e) {
            // do nothing
        }
        // If an append throws, the exception is dropped and whatever text was built so far is
        // returned.
        return builder.toString();
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, since the reverse order would double the
     * backslashes just added in front of quotes. Example: a"b\c becomes a\"b\\c.
     */
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
