/*
 * Runs network diagnoses one at a time on a single looper thread, driven by message codes: setup
 * (10, 11), start (20 single, 21 continuous round), early finish (22), partial results (30 ping,
 * 31 device scan, 33 hop, 34 trace done), round control (40, 41) and teardown (50). Ping, trace
 * route and the Wi-Fi device scan report back by posting messages to this handler. The cell signal
 * listener runs on this thread directly. Each result sets a flag and calls checkFinish.
 * checkFinish publishes the collected DiagnoseInfo once ping and trace are done, plus the device
 * scan on Wi-Fi or a signal reading on cellular. Message 10 must be handled before any other,
 * because it creates the info, config and helpers that the rest use.
 */
package com.melsatix.monitor.core.diagnose;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.melsatix.monitor.DiagnoseConfig;
import com.melsatix.monitor.core.AppConfig;
import com.melsatix.monitor.core.DeviceInfoManager;
import com.melsatix.monitor.core.DiagnoseCallback;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.core.TraceRouteManager;
import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.core.ping.PingTask;
import com.melsatix.monitor.core.scan.ScanListener;
import com.melsatix.monitor.core.scan.ScanManager;
import com.melsatix.monitor.entity.DiagnoseInfo;
import com.melsatix.monitor.entity.HopInfo;
import com.melsatix.monitor.entity.HopStats;
import com.melsatix.monitor.util.NetLog;
import com.melsatix.monitor.util.NetworkUtil;
import com.melsatix.monitor.util.WifiChannelUtils;

/**
 * 诊断管理类
 */
public class DiagnoseHandler extends Handler implements TraceRouteManager.TraceListener, ScanListener {

    // ICMP控制
    private PingTask pingTask;

    /**
     * This is a shared singleton. It stays null when no Context was available at initialize, and
     * release sets it back to null; a null scanner makes startDiagnose treat the device count as
     * already done.
     */
    private ScanManager scanner;
    private TraceRouteManager traceRouteManager;

    // 诊断参数
    private DiagnoseInfo diagnoseInfo;

    // 诊断配置
    private DiagnoseConfig diagnoseConfig;

    // 回调接口
    private DiagnoseCallback callback;

    // PhoneStateListener: 获取小区强度信息
    private TelephonyManager telephonyManager;
    /**
     * Registered with the TelephonyManager only while cellListening is true.
     */
    private PhoneStateListener phoneStateListener;

    // 控制信息
    private volatile boolean active;
    /**
     * Per-round completion flags. startDiagnose resets ping and trace, and sets the scan and cell
     * flags according to the network type.
     */
    private boolean traceFinished;
    private boolean pingFinished;

    /**
     * True from startDiagnose until checkFinish completes the round or message 22 arrives; while
     * it is set, messages 20 and 21 are rejected.
     */
    private boolean diagnosing;
    private boolean continuous;
    /**
     * Counts continuous rounds since the last reset; a round starts only while it stays at or
     * below diagnoseCount.
     */
    private int roundCount;
    private boolean pendingRound;

    private boolean deviceScanFinished;

    private boolean cellFinished;
    private boolean cellListening;
    private int cellCount;

    /**
     * The looper decides which thread runs every message, ping task and result; DiagnoseManager
     * passes a dedicated HandlerThread's looper.
     */
    public DiagnoseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 初始化
            case 10:
                // msg.obj must be a DiagnoseCallback; release later calls its finish with this
                // thread's id.
                callback = (DiagnoseCallback) msg.obj;
                initialize();
                break;

            // 设置诊断参数
            case 11:
                Bundle bundle = msg.getData();
                // Fields are copied one by one into the existing config, so this needs message 10
                // to have run first. A missing key or a null parcel leaves the current config
                // unchanged.
                if (bundle.containsKey("diagnoseConfig")) {
                    DiagnoseConfig config = bundle.getParcelable("diagnoseConfig");
                    if (config != null) {
                        diagnoseConfig.setNeedDeviceCount(config.isNeedDeviceCount());
                        diagnoseConfig.setNeedWifiRssi(config.isNeedWifiRssi());
                        diagnoseConfig.setNeedWifiChannel(config.isNeedWifiChannel());
                        diagnoseConfig.setNeedWifiFrequency(config.isNeedWifiFrequency());
                        diagnoseConfig.setNeedWifiLinkSpeed(config.isNeedWifiLinkSpeed());
                        diagnoseConfig.setNeedCellRssi(config.isNeedCellRssi());
                        diagnoseConfig.setUseJNI(config.isUseJNI());
                        diagnoseConfig.setDiagnoseInterval(config.getDiagnoseInterval());
                        diagnoseConfig.setDiagnoseCount(config.getDiagnoseCount());
                    }
                }
                break;

            // 开始诊断
            case 20:
                // A single run ignores pendingRound and roundCount, so it can start whenever no
                // diagnosis is in progress.
                if (diagnosing) {
                    NetLog.warn("DiagnoseThread startDiagnose failed，already start");
                    break;
                }
                startDiagnose((String) msg.obj, false);
                break;

            // 开始连续诊断
            case 21:
                if (diagnosing) {
                    NetLog.warn("DiagnoseThread startDiagnose failed，already start");
                    break;
                }
                // A continuous round needs pendingRound, which is set by initialize, by message
                // 40, or by the message 41 that checkFinish schedules after the interval. The flag
                // is cleared even when the count is used up. With a count of 3, rounds 1 to 3
                // start. The fourth request makes roundCount 4 and starts nothing, and later
                // requests do nothing until message 40.
                if (pendingRound) {
                    pendingRound = false;
                    roundCount++;
                    if (roundCount <= diagnoseConfig.getDiagnoseCount()) {
                        startDiagnose((String) msg.obj, true);
                    }
                }
                break;

            // 完成此次诊断
            case 22:
                // Ends the round early by stopping the cell listener and pausing the scanner; a
                // ping or trace already started is not cancelled here.
                if (diagnosing) {
                    // 关闭小区强度监听
                    if (diagnoseInfo.isCell() &&
                            diagnoseConfig.isNeedCellRssi()) {
                        cellFinished = true;
                        if (telephonyManager != null) {
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        }
                        cellListening = false;
                    }
                    // 关闭Wi-Fi扫描
                    scanner.requestPause();

                    diagnosing = false;
                }
                break;

            // Ping完成
            case 30:
                if (active) {
                    if (diagnoseInfo != null) {
                        // msg.obj is the average delay text from the ping listener, or "0" when
                        // the ping status was non-zero, so a failed ping records a delay of 0.
                        Float delay = Float.parseFloat((String) msg.obj);
                        diagnoseInfo.setNetDelay(delay.floatValue());
                    }
                    pingFinished = true;
                    checkFinish();
                }
                break;

            // 设备扫描完成
            case 31:
                if (active) {
                    // 关闭Wi-Fi扫描
                    scanner.requestPause();

                    if (diagnoseInfo != null) {
                        diagnoseInfo.setDeviceCount(msg.arg1);
                    }
                    deviceScanFinished = true;
                    checkFinish();
                }
                break;

            // 重置诊断轮次
            case 40:
                resetRound();
                break;

            // 允许开始下一轮诊断
            case 41:
                // Only re-enables the next continuous round; the caller must still send 21 to
                // start it.
                pendingRound = true;
                break;

            // 追探单跳结果
            case 33:
                if (active && diagnoseInfo != null) {
                    // msg.obj is the per-hop JSON text built in onTraceUpdate.
                    diagnoseInfo.addTraceRoute((String) msg.obj);
                }
                break;

            // 追探完成
            case 34:
                if (active) {
                    traceFinished = true;
                    checkFinish();
                }
                break;


            case 50:
                // Drops queued messages and a posted ping task that has not run yet, before the
                // components are released.
                removeCallbacksAndMessages(null);
                release();
                break;

            default:
                break;
        }
    }

    @Override
    public void onTraceUpdate(HopInfo traceInfo) {
        // 补全诊断信息
        if (diagnoseInfo != null) {
            // The TTL decides which delay field receives the hop's delay. On Wi-Fi, hop 1 becomes
            // the route delay and hop 2 the local delay; on cellular, hop 4 becomes the cell
            // delay. Every hop is also added to the trace list below.
            if (diagnoseInfo.isWifi()) {
                if (traceInfo.getTtl() == 1)
                    diagnoseInfo.setRouteDelay(traceInfo.getDelay());
                if (traceInfo.getTtl() == 2)
                    diagnoseInfo.setLocalDelay(traceInfo.getDelay());
            } else {
                if (diagnoseInfo.isCell()) {
                    if (traceInfo.getTtl() == 4)
                        diagnoseInfo.setCellDelay(traceInfo.getDelay());
                }
            }
        }

        // 同步追探信息
        if (active) {
            // Each hop is turned into a small JSON text, so an ip X with delay 12.5 gives
            // {"ip":"X","delay":12.5}. It is then added to the trace list on the handler thread by
            // message 33.
            sendMessage(obtainMessage(33,
                    "{\"ip\":\"" + traceInfo.getIp() + "\",\"delay\":" + traceInfo.getDelay() + "}"));
        }


    }

    @Override
    public void onTraceFinish() {
        // 完成追探
        if (active) {
            sendEmptyMessage(34);
        }
    }

    public void callDestroy() {
        // Set from the caller's thread before teardown is queued; because the field is volatile,
        // every callback that checks active sees the change at once and stops posting results.
        active = false;
    }

    // ------------
    //   主要逻辑
    // ------------
    private void initialize() {
        // 诊断信息
        diagnoseInfo = new DiagnoseInfo();

        // 默认诊断配置
        diagnoseConfig = new DiagnoseConfig.Builder().build();

        // 获取Context
        Context context = MonitorConfig.getInstance().getContext();

        // Without a Context, scanner and telephonyManager stay null.
        if (null != context) {
            // 初始化Wi-Fi扫描器
            scanner = ScanManager.getInstance();
            scanner.init(context, this);

            // 获取小区强度扫描接口
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // 初始化追探类
        traceRouteManager = TraceRouteManager.getInstance();
        // JNI is forced on here, whatever the config's useJNI flag says.
        traceRouteManager.setUseJNI(true);
        traceRouteManager.setListener(this);

        // 小区强度监听
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Called on this thread's looper; asu 99 means unknown.
                int asu = signalStrength.getGsmSignalStrength();
                if (active && !cellFinished && diagnoseInfo != null) {
                    // Standard GSM conversion from ASU to dBm: asu 20 gives 2*20-113 = -73. Only
                    // the first reading in a round is kept, because cellFinished is set right
                    // after it.
                    diagnoseInfo.setCellRssi(asu == 99 ? -1 : 2 * asu - 113);
                    cellFinished = true;
                    checkFinish();
                }
            }
        };

        // 参数重置
        diagnosing = false;
        continuous = false;
        traceFinished = false;
        active = true;
        pingFinished = false;
        deviceScanFinished = false;
        cellFinished = false;
        cellListening = false;
        // Starts true so the first continuous request is allowed to run.
        pendingRound = true;
        cellCount = 0;
        roundCount = 0;
    }

    private void resetRound() {
        roundCount = 0;
        pendingRound = true;
    }

    private void startDiagnose(String ip, boolean isContinuous) {
        // After callDestroy or release, no new round starts.
        if (!active) {
            return;
        }

        // 确保参数初始化成功
        ensureDiagnoseInfo();

        // 重置参数并开始诊断
        diagnosing = true;
        // Only the ping and trace flags are reset here. On a network that is neither Wi-Fi nor
        // cellular, only ping and trace gate completion in checkFinish.
        continuous = isContinuous;
        traceFinished = false;
        pingFinished = false;
        diagnoseInfo.reset();

        // 读取公共参数
        diagnoseInfo.setUserId(AppConfig.getInstance().getUserId());
        diagnoseInfo.setUserName(AppConfig.getInstance().getUserName());
        diagnoseInfo.setChannel(AppConfig.getInstance().getChannel());
        diagnoseInfo.setServerId(AppConfig.getInstance().getServerId());

        // 填充追探诊断的目的IP
        diagnoseInfo.setTargetIp(ip);

        // 读取设备信息
        diagnoseInfo.setDeviceId(DeviceInfoManager.getInstance().getDeviceId());
        diagnoseInfo.setDeviceName(DeviceInfoManager.getInstance().getModel());
        diagnoseInfo.setDeviceVersion(DeviceInfoManager.getInstance().getOsVersion());
        diagnoseInfo.setDeviceType(DeviceInfoManager.getInstance().getPlatform());
        // The timestamp set below is in Unix seconds, from currentTimeMillis divided by 1000.
        diagnoseInfo.setLocation(DeviceInfoManager.getInstance().getLocation());

        // 设置当前为Trace方式
        diagnoseInfo.setLogType("trace");

        // 打上时间戳
        diagnoseInfo.setTimestamp(System.currentTimeMillis() / 1000);

        // 设置诊断命令
        diagnoseInfo.setMaxDelayThreshold(1000);

        // 获取网络类型，启动Ping、Trace，
        // 如果是Wi-Fi，请求信号/设备数量，
        // 如果是蜂窝网络，监听小区强度
        Context context = MonitorConfig.getInstance().getContext();
        // Without a Context the round is marked as diagnosing, but no ping or trace is launched,
        // so only message 22 clears diagnosing.
        if (null != context) {

            // 读取网络类型
            String netType = NetworkUtil.getNetworkType(context);
            diagnoseInfo.setNetType(netType);

            // 开始Ping请求
            startPing(ip);

            // Wi-Fi: 获取信号强度、速度，获取设备数量，并监听扫描结果
            if (diagnoseInfo.isWifi()) {
                WifiInfo info = NetworkUtil.getWifiInfo(MonitorConfig.getInstance().getContext());
                // 如果WifiInfo为空，跳过Wi-Fi信息，仍然追探
                if (info == null) {
                    // Marking the scan as done lets checkFinish complete on ping and trace alone.
                    deviceScanFinished = true;
                } else {
                if (diagnoseConfig.isNeedWifiRssi()) {
                    diagnoseInfo.setWifiRssi(info.getRssi());
                }

                if (diagnoseConfig.isNeedWifiLinkSpeed()) {
                    diagnoseInfo.setLinkSpeed(info.getLinkSpeed());
                }

                if (diagnoseConfig.isNeedDeviceCount()) {
                    // Cleared so that checkFinish waits for message 31, which deviceScanResult
                    // posts.
                    deviceScanFinished = false;
                    if (scanner != null) {
                        if (continuous) {
                            scanner.requestResult();
                        } else {
                            scanner.requestScan();
                        }
                    } else {
                        deviceScanFinished = true;
                    }
                } else {
                    deviceScanFinished = true;
                }

                if (diagnoseConfig.isNeedWifiChannel()) {
                    // WifiInfo.getFrequency exists from API 21, so older devices record 0 for both
                    // channel and frequency.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        diagnoseInfo.setWifiChannel(WifiChannelUtils.frequencyToChannel(info.getFrequency()));
                    } else {
                        diagnoseInfo.setWifiChannel(0);
                    }
                }

                if (diagnoseConfig.isNeedWifiFrequency()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        diagnoseInfo.setFrequency(info.getFrequency());
                    } else {
                        diagnoseInfo.setFrequency(0);
                    }
                }
                }

            } else {
                // 蜂窝网络: 监听小区强度
                if (diagnoseInfo.isCell()) {
                    if (diagnoseConfig.isNeedCellRssi()) {
                        // cellFinished is false, so checkFinish waits for the first reading from
                        // onSignalStrengthsChanged.
                        cellFinished = false;
                        if (telephonyManager != null) {
                            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                        }
                        cellListening = true;
                    } else {
                        cellFinished = true;
                        cellCount = 0;
                    }
                }
            }

            // 开始追探
            if (traceRouteManager != null) {
                // Trace progress comes back through onTraceUpdate and onTraceFinish.
                traceRouteManager.startTraceRoute(ip);
            }
        }
    }

    private void ensureDiagnoseInfo() {
        // Guards startDiagnose and release against running before message 10 has created these.
        if (diagnoseInfo == null) {
            diagnoseInfo = new DiagnoseInfo();
        }
        if (diagnoseConfig == null) {
            diagnoseConfig = new DiagnoseConfig.Builder().build();
        }
    }


    private void startPing(String ip) {
        // Count and wait time are set only when the task is first created; the host on every call.
        if (pingTask == null) {
            // One task object is reused for every round.
            pingTask = new PingTask();
            pingTask.setCount(1);
            pingTask.setWaitTime(1);
            pingTask.setListener(new PingTask.PingListener() {
                @Override
                public void onPingFinish(HopStats pingInfo) {
                    if (active) {
                        if (pingInfo.getStatus() == 0) {
                            sendMessage(obtainMessage(30, pingInfo.getAvg()));
                        } else {
                            sendMessage(obtainMessage(30, "0"));
                        }
                    }
                }
            });
        }

        pingTask.setHost(ip);
        if (active) {
            // post queues the task behind messages already waiting and runs it on this handler's
            // thread.
            post(pingTask);
        }

    }

    // ------------
    //   录入结果
    // ------------
    private void checkFinish() {
        // 如果已经取消，直接返回
        if (diagnoseInfo == null) {
            // diagnoseInfo is set only by initialize or ensureDiagnoseInfo, so this returns only
            // before either has run.
            return;
        }

        // 如果Wi-Fi或小区强度未收集完成，直接返回
        if (diagnoseInfo.isWifi()) {
            if (!deviceScanFinished)
                return;
        } else {
            // On cellular the listener is unregistered as soon as the reading has arrived, even if
            // ping or trace are still running.
            if (diagnoseInfo.isCell()) {
                if (!cellFinished) {
                    return;
                }
                if (cellListening && telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener,
                            PhoneStateListener.LISTEN_NONE);
                }
                cellListening = false;
            }
        }

        // Ping和Trace都完成并且开始诊断后，录入记录
        if (pingFinished && traceFinished) {

            // 写入诊断记录
            if (!continuous) {
                // Only single runs notify the app listener; continuous rounds report only through
                // the event below.
                MonitorConfig.getInstance().getListener().diagnoseEnd(diagnoseInfo.copy());
            }
            EventManager.getInstance().sendWithObject(41, diagnoseInfo.toString());

            if (continuous) {
                // The interval is used as milliseconds, since that is what sendEmptyMessageDelayed
                // expects; the message it schedules only re-enables the next round.
                sendEmptyMessageDelayed(41, diagnoseConfig.getDiagnoseInterval());
            }

            // Cleared so that the next message 20 or 21 is accepted.
            diagnosing = false;
        }
    }

    private void release() {

        // Makes sure info and config exist even when teardown arrives before message 10.
        ensureDiagnoseInfo();

        // 标记为已停止
        if (active) {
            active = false;
        }

        // 停止诊断
        diagnosing = false;

        // 停止小区信号监听
        if (cellListening) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
            cellListening = false;
        }

        // 释放ScanManager
        if (scanner != null) {
            // Both helpers are singletons; they are stopped or destroyed here, and their
            // references dropped.
            scanner.requestStop();
            scanner = null;
        }

        // 释放TrackRoute
        if (traceRouteManager != null) {
            traceRouteManager.destroy();
            traceRouteManager = null;
        }

        // 从SDK去除注册的线程
        callback.finish(Thread.currentThread().getId());
    }

    @Override
    public void deviceScanResult(int devices) {
        if (active) {
            // Posted so that the count is stored on the handler thread; arg1 carries the count.
            sendMessage(obtainMessage(31, devices, 0));
        }
    }
}
