package com.melsatix.monitor.core.scan;

/***
 * 局域网设备扫描回调<br/>
 */
public interface ScanListener {

    /**
     * 设备扫描结果通知
     *
     * @param count 设备数量
     */
    void deviceScanResult(int count);
}
