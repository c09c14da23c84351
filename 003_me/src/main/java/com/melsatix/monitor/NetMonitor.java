/*
 * Public entry point of the monitoring SDK: a process-wide singleton that passes the caller's
 * context, app id and listener to the config, device-info, event, heartbeat and diagnose
 * singletons, then forwards later calls to them. init must run first, and startDiagnose,
 * startHeartbeat and stopHeartbeat return false while MonitorState.checkSdkReady fails. Each
 * tuning setter range-checks its argument, logs a warning and returns false when it is out of
 * bounds, otherwise returning the manager's own result. Heartbeat sessions are bracketed by
 * startHeartbeat and stopHeartbeat under MonitorState's heartbeat flag, stop queues a summary
 * event, and destroy shuts the managers down.
 */
package com.melsatix.monitor;

import android.content.Context;
import android.os.Message;

import com.melsatix.monitor.core.AppConfig;
import com.melsatix.monitor.core.AppInfoManager;
import com.melsatix.monitor.core.DeviceInfoManager;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.core.MonitorState;
import com.melsatix.monitor.core.NetMonitorListener;
import com.melsatix.monitor.core.diagnose.DiagnoseManager;
import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.core.heartbeat.HeartbeatManager;
import com.melsatix.monitor.util.NetLog;
import com.melsatix.monitor.util.NetworkUtil;

import me.zyn.piling.Pile;

/**
 * 网络监测上报
 * 负责收集设备信息,心跳检测与拨测
 */
public class NetMonitor {

    /**
     * Volatile so the double-checked lock in getInstance never lets another thread see the
     * reference before construction has finished.
     */
    private static volatile NetMonitor instance = null;

    private DiagnoseConfig diagnoseConfig;

    static {
        // Runs once when the class loads; success marks diagnose as available.
        // UnsatisfiedLinkError is an Error, not an Exception, so it is caught by name, leaving
        // diagnose disabled instead of failing class initialisation.
        try {
            System.loadLibrary("ksc-monitor");
            MonitorState.getInstance().setDiagnoseEnabled(true);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            MonitorState.getInstance().setDiagnoseEnabled(false);
        }
    }

    public NetMonitor() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static NetMonitor getInstance() {
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor();
                }
            }
        }

        return instance;
    }

    /**
     * Only the application context is handed on, never the passed context itself.
     * setSdkInitialized(true) comes last, so the flag is set only after every manager init call
     * has returned.
     */
    public void init(Context context, String appId, NetMonitorListener listener) {
        NetLog.debug("Init called.");
        MonitorConfig.getInstance().init(context.getApplicationContext(), appId, listener);
        //收集设备信息
        DeviceInfoManager.getInstance().initDeviceInfo(context.getApplicationContext());
        //事件分发管理
        EventManager.getInstance().start();
        EventManager.getInstance().sendEmpty(10);
        //心跳检测初始化
        HeartbeatManager.getInstance().init();
        //拨测初始化
        DiagnoseManager.getInstance().init();
        //标记SDK已就绪
        MonitorState.getInstance().setSdkInitialized(true);
    }

    public void setDebugMode(boolean debugMode) {
        this.setDebugMode(debugMode, false);
    }

    /**
     * NetLog.enabled is static, so debug logging switches for the whole process, not just this
     * instance.
     */
    public void setDebugMode(boolean debugMode, boolean useBeta) {
        NetLog.enabled = debugMode;
        MonitorConfig.getInstance().setUseBeta(useBeta);
    }

    public void setUserInfo(String userId, String userName, String serverId, String serverName, String channel) {
        NetLog.debug("Set user info called.");
        AppConfig.getInstance().setUserId(userId);
        AppConfig.getInstance().setUserName(userName);
        AppConfig.getInstance().setServerId(serverId);
        AppConfig.getInstance().setServerName(serverName);
        AppConfig.getInstance().setChannel(channel);
    }

    /**
     * Stored as one "longitude,latitude" string; for example (116.4f, 39.9f) becomes "116.4,39.9".
     */
    public void setLocation(float longitude, float latitude) {
        NetLog.debug("Set location called.");
        //设置当前地理位置经纬度信息
        DeviceInfoManager.getInstance().setLocation(String.valueOf(longitude) + "," + String.valueOf(latitude));
    }

    /**
     * 心跳检测间隔时间设置(发送心跳包时间间隔)
     *
     * @param intervalMills 发送心跳包间隔时间 范围[100,10000]
     * @return 是否成功
     */
    public boolean setHeartBeatInterval(int intervalMills) {
        // Both bounds are inclusive: 100 and 10000 pass, while 99 or 10001 returns false without
        // reaching HeartbeatManager.
        NetLog.debug("Set heartbeat interval called.");
        //心跳包发送时间间隔范围校验
        if (intervalMills < 100) {
            NetLog.warn("Heartbeat interval time can't less than 100ms.");
            return false;
        }
        if (intervalMills > 10000) {
            NetLog.warn("Heartbeat interval time can't more than 10000ms.");
            return false;
        }
        //设置心跳包发送间隔
        return HeartbeatManager.getInstance().setHeartbeatInterval(intervalMills);
    }

    /**
     * 心跳检测分析时间设置(对检测数据进行分析的时间间隔)
     *
     * @param analysisMills 分析数据间隔时间 范围[1min,5min]
     * @return 是否成功
     */
    public boolean setHeartBeatAnalysis(int analysisMills) {
        // Accepts 60000 to 300000 ms inclusive, that is one to five minutes; anything outside logs
        // a warning and returns false.
        NetLog.debug("Set heartbeat analysis called.");
        //分析时间间隔范围校验
        if (analysisMills < 60000) {
            NetLog.warn("Heartbeat analysis time can't less than 60000ms.");
            return false;
        }
        if (analysisMills > 300000) {
            NetLog.warn("Heartbeat analysis time can't more than 300000ms.");
            return false;
        }
        //设置分析时间间隔
        return HeartbeatManager.getInstance().setAnalysisInterval(analysisMills);
    }

    /**
     * 心跳检测超时时间设置
     *
     * @param timeout 超时时间 范围[500ms,1000ms]
     * @return 是否成功
     */
    public boolean setHeartBeatTimeout(final int timeout) {
        // Only 500, 600, 700, 800, 900 and 1000 pass all three checks; for example 750 is in range
        // but fails the multiple-of-100 check.
        NetLog.debug("Set heartbeat timeout called.");
        //超时时间范围校验
        if (timeout < 500) {
            NetLog.warn("Heartbeat timeout can't less than 500ms.");
            return false;
        }
        if (timeout > 1000) {
            NetLog.warn("Heartbeat timeout can't more than 1000ms.");
            return false;
        }
        //超时时间须为100的倍数
        if (timeout % 100 != 0) {
            NetLog.warn("Heartbeat timeout must to be a multiple of 100.");
            return false;
        }
        //设置超时时间
        return HeartbeatManager.getInstance().setHeartbeatTimeout(timeout);
    }

    /**
     * 延迟高超值设置(超过该时间判定为延迟高)
     *
     * @param delayThreshold 延迟值阈值 范围[300ms,500ms]
     * @return 是否成功
     */
    public boolean setHighDelayThreshold(final int delayThreshold) {
        // Inclusive window of 300 to 500 ms for a single delay sample.
        NetLog.debug("Set heartbeat high delay threshold called.");
        //校验范围
        if (delayThreshold < 300) {
            NetLog.warn("Heartbeat highDelay threshold value can't less than 300ms.");
            return false;
        }

        if (delayThreshold > 500) {
            NetLog.warn("Heartbeat highDelay threshold value can't more than 500ms.");
            return false;
        }

        return HeartbeatManager.getInstance().setDelayThreshold(delayThreshold);
    }

    /**
     * 平均延迟高超值设置
     *
     * @param avgDelayThreshold 阈值 范围[150ms,300ms]
     * @return 是否成功
     */
    public boolean setAvgHighDelayThreshold(final int avgDelayThreshold) {
        // Inclusive window of 150 to 300 ms, lower than the single-delay window of 300 to 500.
        NetLog.debug("Set heartbeat avg high delay threshold called.");
        //校验范围
        if (avgDelayThreshold < 150) {
            NetLog.warn("Heartbeat avg highDelay threshold value can't less than 150ms.");
            return false;
        }

        if (avgDelayThreshold > 300) {
            NetLog.warn("Heartbeat avg highDelay threshold value can't more than 300ms.");
            return false;
        }

        return HeartbeatManager.getInstance().setAvgDelayThreshold(avgDelayThreshold);
    }

    /**
     * 延迟超过阈值的比例设置
     *
     * @param rate 比例 范围[0.0,1.0]
     * @return 是否成功
     */
    public boolean setOverThresholdRate(final float rate) {
        // Both ends are included, so 0.0 and 1.0 are accepted; NaN fails neither comparison and is
        // passed on to HeartbeatManager.
        NetLog.debug("Set heartbeat over threshold rate called.");
        //校验范围
        if (rate < 0.0F) {
            NetLog.warn("Heartbeat over threshold rate value can't less than 0.0.");
            return false;
        }

        if (rate > 1.0F) {
            NetLog.warn("Heartbeat over threshold rate value can't more than 1.0.");
            return false;
        }

        return HeartbeatManager.getInstance().setOverThresholdRate(rate);
    }

    /**
     * 心跳异常判定丢包率设置
     *
     * @param lossRate 丢包率 范围[0.01,0.05]
     * @return 是否成功
     */
    public boolean setLossRate(final float lossRate) {
        // Expects a fraction, not a percent: 0.03 means 3% and passes, while 3 fails the upper
        // check.
        NetLog.debug("Set heartbeat loss rate called.");
        //校验范围
        if (lossRate < 0.01F) {
            NetLog.warn("Heartbeat loss rate can't less than 1.0%.");
            return false;
        }

        if (lossRate > 0.05F) {
            NetLog.warn("Heartbeat loss rate can't more than 5.0%.");
            return false;
        }

        return HeartbeatManager.getInstance().setLossRate(lossRate);
    }

    /**
     * 拨测检测间隔时间设置: 单位: ms。单独设置拨测间隔的接口。
     *
     * @param interval 默认值: 60*1000ms, 最小值10s
     * @return true: 设置成功, false: 设置失败
     */
    public boolean setDiagnoseInterval(int interval) {
        NetLog.debug("Set diagnose interval called.");
        // Created lazily with builder defaults, so a first call that sets only the interval keeps
        // the count at 5.
        if (diagnoseConfig == null) {
            diagnoseConfig = new DiagnoseConfig.Builder().build();
        }
        // The held config is changed before validation, so a rejected value such as 5000 stays
        // stored and is checked again on each later setDiagnoseCount call until a valid interval
        // replaces it.
        diagnoseConfig.setDiagnoseInterval(interval);
        return this.setDiagnoseConfig(diagnoseConfig);
    }

    /**
     * 拨测次数设置
     * @param count 拨测次数 范围[0,10]
     * @return true: 设置成功, false: 设置失败
     */
    public boolean setDiagnoseCount(int count) {
        NetLog.debug("Set diagnose count called.");
        if (diagnoseConfig == null) {
            diagnoseConfig = new DiagnoseConfig.Builder().build();
        }
        // Shares the held object with setDiagnoseInterval, so each call resubmits both the count
        // and the interval.
        diagnoseConfig.setDiagnoseCount(count);
        return this.setDiagnoseConfig(diagnoseConfig);
    }

    /**
     * 拨测配置变更配置
     * @param config 拨测配置
     * @return true: 设置成功, false: 设置失败
     */
    public boolean setDiagnoseConfig(DiagnoseConfig config) {
        // Accepts a count of 0 to 10 and an interval of at least 10000 with no upper bound: count
        // 10 with interval 10000 passes, count 11 returns false. Only a config that passes reaches
        // DiagnoseManager.updateConfig, whose result is returned.
        NetLog.debug("Set diagnose config called.");
        boolean result = false;
        if (config.getDiagnoseCount() < 0) {
            NetLog.warn("Diagnose count can't less than 0.");
            return false;
        }
        if (config.getDiagnoseCount() > 10) {
            NetLog.warn("Diagnose count can't more than 10.");
            return false;
        }
        if (config.getDiagnoseInterval() < 10000) {
            NetLog.warn("Diagnose interval can't less than 10s.");
            return false;
        }
        result = DiagnoseManager.getInstance().updateConfig(config);
        return result;
    }

    /**
     * 开始拨测
     *
     * @param context  上下文
     * @param targetIp 服务端ip
     * @return true: 操作成功, false: 操作失败
     */
    public boolean startDiagnose(Context context, String targetIp) {
        NetLog.debug("Start diagnose called.");

        // Returns false before any listener call when the SDK is not ready.
        if (!MonitorState.getInstance().checkSdkReady()) {
            return false;
        }

        boolean result = false;

        // Without connectivity the listener gets error 10002 and the method returns false, with no
        // diagnoseStart. Otherwise diagnoseStart fires before DiagnoseManager runs, so the
        // listener hears a start even if startDiagnose then returns false.
        if (!NetworkUtil.isNetworkConnected(context)) {
            MonitorConfig.getInstance().getListener().onError(10002, "network is not connected.");
        } else {
            //保存一份context到配置,需要时使用
            MonitorConfig.getInstance().setContext(context.getApplicationContext());
            //回调响应方法
            MonitorConfig.getInstance().getListener().diagnoseStart();
            //触发拨测动作
            result = DiagnoseManager.getInstance().startDiagnose(targetIp);
        }

        return result;
    }

    /**
     * 取消拨测操作
     * @return true: 操作成功, false: 操作失败
     */
    public boolean cancelDiagnose() {
        // Returns DiagnoseManager's result directly; unlike the start methods, there is no
        // SDK-ready check.
        NetLog.debug("Cancel diagnose called.");
        return DiagnoseManager.getInstance().finishDiagnose();
    }

    /**
     * 启动心跳检测上报
     *
     * @param context   上下文
     * @param targetIp  服务端ip
     * @param roomId    房间id
     * @param startTime 开始时间
     * @return true: 操作成功, false: 操作失败
     */
    public boolean startHeartbeat(Context context, String targetIp, long roomId, long startTime) {
        NetLog.debug("Start heartbeat called.");

        if (!MonitorState.getInstance().checkSdkReady()) {
            return false;
        }

        boolean result = false;

        // The heartbeat flag blocks a second start: the first call sets it and returns true, and a
        // repeated call only logs and returns false.
        if (!MonitorState.getInstance().isHeartbeatEnabled()) {
            MonitorState.getInstance().setHeartbeatEnabled(true);
            // Target, room id and start time are kept as strings in AppInfoManager, so
            // stopHeartbeat's describe() can include them in the end event.
            AppInfoManager.getInstance().setTargetIp(targetIp);
            AppInfoManager.getInstance().setGameNum(String.valueOf(roomId));
            AppInfoManager.getInstance().setStartTime(String.valueOf(startTime));

            // DiagnoseManager's round state is reset each time a new heartbeat session starts.
            DiagnoseManager.getInstance().resetRound();
            HeartbeatManager.getInstance().startHeartbeat(context, targetIp);
            //回调响应方法
            MonitorConfig.getInstance().getListener().heartbeatStart();

            result = true;
        } else {
            NetLog.warn("Start heartbeat: already start");
        }

        return result;
    }

    /**
     * 结束心跳检测上报
     *
     * @param context 上下文
     * @param durTime 时长
     * @return true: 操作成功, false: 操作失败
     */
    public boolean stopHeartbeat(Context context, long durTime) {
        NetLog.debug("Stop heartbeat called.");

        if (!MonitorState.getInstance().checkSdkReady()) {
            return false;
        }

        boolean result = false;

        // Mirrors the start guard: only a running session is stopped, and a stop with no session
        // returns false without sending any event.
        if (MonitorState.getInstance().isHeartbeatEnabled()) {
            MonitorState.getInstance().setHeartbeatEnabled(false);
            HeartbeatManager.getInstance().stop(context);
            //回调响应方法
            MonitorConfig.getInstance().getListener().heartbeatEnd();
            //异步发送心跳结束事件
            Message message = EventManager.getInstance().obtainMessage();
            message.what = 43;
            AppInfoManager.getInstance().setDurTime(String.valueOf(durTime));
            // User fields are read from AppConfig at stop time, so a setUserInfo call made during
            // the session is what gets reported.
            AppInfoManager.getInstance().setUserId(AppConfig.getInstance().getUserId());
            AppInfoManager.getInstance().setUserName(AppConfig.getInstance().getUserName());
            AppInfoManager.getInstance().setServerName(AppConfig.getInstance().getServerName());
            AppInfoManager.getInstance().setDeviceId(DeviceInfoManager.getInstance().getDeviceId());
            // describe() runs only after all the setters above, so the event carries this stop
            // call's duration, user and device fields.
            message.obj = AppInfoManager.getInstance().describe();
            // Handed to EventManager, so stopHeartbeat returns without waiting for the event to be
            // handled.
            EventManager.getInstance().sendMessage(message);

            result = true;
        } else {
            NetLog.warn("Stop heartbeat: not yet started");
        }

        return result;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        NetLog.debug("destroy called.");
        // Stops the event manager first, then the heartbeat, diagnose and config singletons;
        // MonitorState flags and this object's held diagnoseConfig are left unchanged.
        EventManager.getInstance().stop();
        HeartbeatManager.getInstance().release();
        DiagnoseManager.getInstance().destroy();
        MonitorConfig.getInstance().reset();
    }
}
