/*
 * Scans the local subnet for live hosts on a Looper thread, driven by message codes: 10 installs
 * the listener and fresh counters, 20 starts a scan, 21 reports the ARP cache count, 30 pauses, 40
 * shuts down, and 22 carries one ping result. Each PingTask calls back on a pool thread, and the
 * callback reposts its status as message 22, so all counting happens on the handler thread. When
 * the pending count reaches zero, the listener gets the number of replies, or the ARP cache count
 * if none replied.
 */
package com.melsatix.monitor.core.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsatix.monitor.core.DiagnoseCallback;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.core.NamedThreadFactory;
import com.melsatix.monitor.util.LineReader;
import com.melsatix.monitor.util.NetLog;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zyn.piling.Pile;

public class ScanHandler extends Handler implements PingTask.PingCallback {

    static {
        try {
            Pile.class.getName();
        } catch (Exception e1) {
        }
    }

    private List<String> ipCandidates;
    /**
     * Set by pause, finish and failed starts; while it is true, ping results are dropped instead
     * of counted.
     */
    private volatile boolean stopped;
    private ExecutorService executor;//用作扫描的线程池
    private AtomicInteger detectedCount; //探测到的数量
    private ScanListener listener;
    private AtomicInteger pendingCount;
    private PingTask[] pingTasks = null;

    private DiagnoseCallback lifecycle;

    public ScanHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message msg) {

        switch (msg.what) {
            case 10:
                //设置扫描结果回调
                resetCounters();
                listener = (ScanListener) msg.obj;
                break;
            case 20:
                //开始扫描时，先移除同类消息。防止出现消息积压
                if (hasMessages(20)) {
                    removeMessages(20);
                }
                //开始启动扫描
                stopped = false;
                if (executor == null) {
                    // The pool has four threads per core plus one, for example 17 on a four-core
                    // device; it is created once and kept until finishScan.
                    executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 4 + 1,
                            new NamedThreadFactory("scan"));
                }
                startScan();
                break;
            case 21:
                //手动触发发送检测结果时，先移除该类型所有消息。防止出现消息积压
                if (hasMessages(21)) {
                    removeMessages(21);
                }
                stopped = false;
                reportResult();
                break;
            case 30:
                //暂停时，先移除同类消息。防止出现消息积压
                if (hasMessages(30)) {
                    removeMessages(30);
                }
                stopped = true;
                pauseScan();
                break;
            case 40:
                //结束扫描
                lifecycle = (DiagnoseCallback) msg.obj;
                finishScan();
                break;
            case 22:
                //单个PING任务完成，arg1 为 ping 的退出码
                if (msg.arg1 == 0) {
                    detectedCount.getAndIncrement();
                }
                pendingCount.getAndDecrement();
                if (pendingCount.get() <= 0) {
                    reportDetectedCount();
                }
                break;
            default:
                break;
        }
    }

    private void resetCounters() {
        detectedCount = new AtomicInteger(0);
        pendingCount = new AtomicInteger(0);
    }

    private void startScan() {
        String ip = MonitorConfig.getInstance().getLocalIp();
        String gateway = MonitorConfig.getInstance().getGatewayIp();

        if (TextUtils.isEmpty(gateway)) {
            reportDetectedCount();
            stopped = true;
            return;
        }

        if (ipCandidates == null) {
            ipCandidates = new ArrayList<String>(255);
        }
        ipCandidates.clear();
        // The prefix keeps everything up to the last dot, so for a local address a.b.c.7 the
        // candidates are a.b.c.1 to a.b.c.254; removing the local and gateway addresses leaves 252
        // when both fall in that range.
        String prifix = ip.substring(0, ip.lastIndexOf(".") + 1);
        for (int i = 1; i < 255; i++) { //剔除 0 和 255 地址
            ipCandidates.add(prifix + i);
        }
        ipCandidates.remove(ip);
        ipCandidates.remove(gateway);
        if (ipCandidates.size() == 0) {
            //为0的时候，当前设备数量即为最后的结果
            reportDetectedCount();
            stopped = true;
            return;
        }

        if (pendingCount == null) {
            pendingCount = new AtomicInteger(0);
        }
        pendingCount.set(ipCandidates.size());
        launchPingTasks();
    }

    private void reportResult() {
        if (listener != null) {
            listener.deviceScanResult(countArpEntries());
        }
    }

    /**
     * 启动PING任务
     *
     */
    private void launchPingTasks() {
        // Tasks are stored so that pauseScan and finishScan can kill their processes; a slot stays
        // null if the pool is already shut down.
        int count = ipCandidates.size();
        pingTasks = new PingTask[count];
        for (int i = 0; i < count; i++) {
            if (pingTasks != null) {
                if (executor != null && !executor.isShutdown()) {
                    PingTask task = new PingTask();
                    task.appendAddress(ipCandidates.get(i));
                    task.setCallback(this);
                    executor.execute(task);
                    pingTasks[i] = task;
                }
            }
        }
    }

    /**
     * 暂停扫描，清零计数并取消PING任务
     */
    private void pauseScan() {
        if (detectedCount != null) {
            detectedCount.set(0);
        }
        if (pendingCount != null) {
            pendingCount.set(0);
        }
        stopped = true;
        // Only running pings are killed; tasks still queued in the pool run later, but their
        // results are dropped because stopped is true.
        cancelPingTasks();
    }


    private void finishScan() {
        if (executor != null) {
            if (!executor.isShutdown()){
                // shutdownNow interrupts waiting pings, which then report -1; clearing the field
                // makes the next start message create a new pool.
                executor.shutdownNow();
                executor = null;
            }
        }
        cancelPingTasks();
        stopped = true;
        if (lifecycle != null) {
            // Passes this thread's id to the callback, which in ScanManager quits the looper this
            // handler runs on.
            lifecycle.finish(Thread.currentThread().getId());
        }
    }

    private void cancelPingTasks() {
        if (pingTasks != null) {
            for (int i = 0; i < pingTasks.length; i++) {
                if (pingTasks[i] != null) {
                    pingTasks[i].destroyProcess();
                    pingTasks[i] = null;
                }
            }
            pingTasks = null;
        }
    }

    private int countArpEntries() {
        int count = 0;
        final Pattern ipPattern = Pattern.compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
        Matcher matcher;
        try {
            // 读取ARP缓存
            LineReader lineReader = new LineReader(new FileReader("/proc/net/arp"));
            // The first line of the ARP table is a header and is skipped.
            lineReader.readLine();
            String line;
            while ((line = lineReader.readLine()) != null) {
                matcher = ipPattern.matcher(line);
                // A line counts when it holds a colon-separated hex address other than all zeros;
                // for example, a header plus three entries, one of them all zeros, gives 2.
                if (matcher.find() && !"00:00:00:00:00:00".equals(matcher.group())) {
                    count++;
                }
            }
            lineReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Never returns less than 1, even when the file could not be read.
        if (count == 0) {
            count++;
        }
        NetLog.debug("arp count = %d", count);
        return count;
    }

    @Override
    public void onDeviceScanCallback(int status) {
        // Runs on a pool thread. Posting the status as arg1 moves counting onto the handler
        // thread, and results arriving after a stop are discarded.
        if (!stopped) {
            sendMessage(obtainMessage(22, status, 0));
        }
    }

    private void reportDetectedCount() {
        if (listener != null) {
            // No ping answered, so the ARP cache count replaces the zero and is kept in
            // detectedCount.
            if (detectedCount.get() == 0) {
                detectedCount.set(countArpEntries());
            }else{
                NetLog.debug("detective count = %d", detectedCount.get());
            }
            listener.deviceScanResult(detectedCount.get());
        }
    }
}
