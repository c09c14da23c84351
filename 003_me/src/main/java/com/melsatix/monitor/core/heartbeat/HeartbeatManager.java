/*
 * Runs a periodic heartbeat on its own HandlerThread. init() starts the thread and resets the
 * tuning values, and the setters adjust them. startHeartbeat() copies the values into a message
 * for HeartbeatHandler, registers a connectivity receiver and queues follow-up messages. The
 * setters, startHeartbeat, stop, onNetTypeChanged, release and message posting all check the
 * initialized flag, which init sets last and release or finish clear, so calls outside that window
 * are refused with a warning. Teardown has two parts: release drops queued messages and signals
 * the handler, and finish, the DiagnoseCallback hook, quits the thread and nulls the handler.
 */
package com.melsatix.monitor.core.heartbeat;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.melsatix.monitor.core.DiagnoseCallback;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.util.NetLog;
import com.melsatix.monitor.util.NetworkUtil;

import me.zyn.piling.Pile;

/**
 * 具体负责心跳模块相关控制的类。
 */
public class HeartbeatManager implements DiagnoseCallback {
    /**
     * Network type recorded by startHeartbeat and replaced by onNetTypeChanged; it stays null
     * until startHeartbeat runs.
     */
    private String netType;
    private HeartbeatHandler handler;
    private HandlerThread handlerThread;
    private ConnectivityReceiver connectivityReceiver;
    private IntentFilter intentFilter;
    /**
     * Context whose registerReceiver call succeeded; release unregisters through it because
     * release takes no context argument.
     */
    private Context receiverContext;
    private int heartbeatInterval;
    private int analysisInterval;
    private int heartbeatTimeout;
    /**
     * Both rates are fractions, so 0.3 means 30 percent, which is how startHeartbeat's debug log
     * prints them.
     */
    private float overThresholdRate;
    private float lossRate;
    private int delayThreshold;
    private int avgDelayThreshold;
    /**
     * True once startHeartbeat has attempted a registration, whether or not it succeeded; stop and
     * release clear it.
     */
    private volatile boolean receiverRegistered;
    /**
     * Volatile so that a change made by init, release or finish on one thread is seen by callers
     * on other threads.
     */
    private volatile boolean initialized;

    /**
     * Lazily created shared instance; the public constructor still allows other instances, each of
     * which init gives its own thread.
     */
    private static HeartbeatManager instance = null;

    /**
     * 提供单例默认形式。
     *
     * @return 唯一HeartbeatManager实例。
     */
    public static HeartbeatManager getInstance() {
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数。
     */
    public HeartbeatManager() {
        try {
            Pile.class.getName();
        } catch (Exception ignored) {
        }

        initialized = false;
    }

    /**
     * 心跳模块初始化操作。
     */
    public void init() {
        // A second init without release would start another HandlerThread and overwrite the
        // reference to the first, so it is refused.
        if (initialized) {
            NetLog.warn("HeartbeatManager already initial, init request rejected.");
            return;
        }
        handlerThread = new HandlerThread("HeartbeatThread");
        handlerThread.start();
        handler = new HeartbeatHandler(handlerThread.getLooper());
        // Message 10 goes straight to the handler rather than through sendMessage, because
        // postMessage drops every message while initialized is still false.
        handler.sendMessage(handler.obtainMessage(10, this));
        // Defaults are restored on every init, so values set before a release do not carry over
        // into the next init.
        resetDefaults();
        receiverRegistered = false;
        // Set last: every setter, startHeartbeat and postMessage refuse until this point.
        initialized = true;
    }

    /**
     * 心跳参数值重置
     */
    private void resetDefaults() {
        // The defaults meet the setters' rules: 5000 is a multiple of 100 below 60000, and 60000
        // is a multiple of 60000 above 5000.
        heartbeatInterval = 5000;
        analysisInterval = 60000;
        heartbeatTimeout = 1000;
        delayThreshold = 300;
        avgDelayThreshold = 200;
        overThresholdRate = 0.3F;
        lossRate = 0.02F;
        receiverRegistered = false;
    }

    /**
     * 设置心跳间隔。
     *
     * @param interval 心跳间隔。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     * @attention 非法参数设置失败。
     */
    public boolean setHeartbeatInterval(int interval) {
        // The range checks run before the initialized check. Before init, analysisInterval is
        // still 0, so any non-negative interval fails here with the range warning. With the
        // defaults, 3000 passes, 250 fails the multiple-of-100 rule and 60000 fails this rule.
        if (interval >= analysisInterval) {
            NetLog.warn("Heartbeat Interval time can't more than HeartbeatAnalysis.");
            return false;
        }
        if (interval % 100 != 0) {
            NetLog.warn("HeartBeat Interval time must to be a multiple of 100.");
            return false;
        }
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.heartbeatInterval = interval;
        return true;
    }

    /**
     * 设置上报间隔。
     *
     * @param interval 上报间隔。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     * @attention 非法参数设置失败。
     */
    public boolean setAnalysisInterval(int interval) {
        // With heartbeatInterval at 5000, 120000 passes and 90000 fails the minute rule. To raise
        // heartbeatInterval above the current analysisInterval, set the larger analysisInterval
        // first.
        if (interval <= heartbeatInterval) {
            NetLog.warn("Heartbeat Analysis time can't less than HeartbeatInterval.");
            return false;
        }
        if (interval % 60000 != 0) {
            NetLog.warn("Heartbeat Analysis time must to be a multiple of 60000.");
            return false;
        }
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.analysisInterval = interval;
        return true;
    }

    /**
     * 设置心跳超时。
     *
     * @param timeout 心跳超时。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     */
    public boolean setHeartbeatTimeout(int timeout) {
        if (!initialized) {
            NetLog.warn("setHeartBeatTimeout:HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        // There is no range check, so any value, including zero or a negative one, is stored and
        // later sent in the start message.
        this.heartbeatTimeout = timeout;
        return true;
    }

    /**
     * 设置高延迟触发检测阈值。
     *
     * @param threshold 高延迟触发检测阈值。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     */
    public boolean setDelayThreshold(int threshold) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.delayThreshold = threshold;
        return true;
    }

    /**
     * 设置平均延迟触发检测阈值。
     *
     * @param threshold 平均延迟触发检测阈值。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     */
    public boolean setAvgDelayThreshold(int threshold) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.avgDelayThreshold = threshold;
        return true;
    }

    /**
     * 设置延迟比例触发检测阈值。
     *
     * @param rate 延迟比例触发检测阈值。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     */
    public boolean setOverThresholdRate(float rate) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.overThresholdRate = rate;
        return true;
    }

    /**
     * 设置丢包率触发检测阈值。
     *
     * @param rate 丢包率触发检测阈值。
     * @return 设置成功或失败。true : 设置成功，false：设置失败。
     */
    public boolean setLossRate(float rate) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return false;
        }
        this.lossRate = rate;
        return true;
    }

    /**
     * 启动心跳任务。
     *
     * @param context    应用的上下文。
     * @param targetHost 心跳目标。
     */
    public void startHeartbeat(Context context, String targetHost) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return;
        }

        // These lines log the values about to be copied into the start message; a rate of 0.02
        // prints as 2.00%.
        NetLog.debug("心跳间隔: %d%s", heartbeatInterval, "ms");
        NetLog.debug("上报间隔: %d%s", analysisInterval, "ms");
        NetLog.debug("心跳超时: %d%s", heartbeatTimeout, "ms");
        NetLog.debug("高延迟触发检测阈值: %d%s", delayThreshold, "ms");
        NetLog.debug("平均延迟触发检测阈值: %d%s", avgDelayThreshold, "ms");
        NetLog.debug("延迟比例触发检测阈值: %.2f%%", overThresholdRate * 100.0F);
        NetLog.debug("丢包触发检测阈值: %.2f%%", lossRate * 100.0F);

        // This becomes the baseline that onNetTypeChanged compares against.
        netType = NetworkUtil.getNetworkType(context);
        // handler is null after finish; then nothing is sent and no receiver is registered.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 20;
            // The current settings are copied into the bundle. Setter calls made after this take
            // effect only on the next startHeartbeat.
            Bundle bundle = message.getData();
            bundle.putString("targetIp", targetHost);
            bundle.putInt("heartbeatInterval", heartbeatInterval);
            bundle.putInt("analysisInterval", analysisInterval);
            bundle.putInt("heartbeatTimeout", heartbeatTimeout);
            bundle.putInt("delayThreshold", delayThreshold);
            bundle.putInt("avgDelayThreshold", avgDelayThreshold);
            bundle.putFloat("overThresholdRate", overThresholdRate);
            bundle.putFloat("lossRate", lossRate);
            bundle.putString("netType", netType);
            message.setData(bundle);
            sendMessage(message);
            // 监听网络状态
            if (!receiverRegistered) {
                try {
                    connectivityReceiver = new ConnectivityReceiver();
                    intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // A failed registration is swallowed, but the flag is still set, so later
                    // startHeartbeat calls do not retry it.
                    context.registerReceiver(connectivityReceiver, intentFilter);
                    // receiverContext is set only when registerReceiver did not throw, which lets
                    // release skip unregistering after a failed registration.
                    receiverContext = context;
                } catch (Exception ignored) {
                }
                receiverRegistered = true;
            }
            // Both sends use zero delay, so the queue keeps message 20 ahead of message 21.
            // Message 50 waits one analysisInterval; with the defaults that is 60000 ms.
            sendMessage(handler.obtainMessage(21));
            postMessage(handler.obtainMessage(50), analysisInterval);
        }
    }

    /**
     * 停止心跳任务。
     *
     * @param context 应用的上下文。
     */
    public void stop(Context context) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return;
        }
        // Only a receiver registered by startHeartbeat is removed. Pass the same context that was used
        // there.
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (Exception ignored) {
            }
            // receiverContext keeps its value, but release will not unregister again because this
            // flag is now false.
            receiverRegistered = false;
        }

        if (handler != null) {
            // Message 40 stops the task but leaves the handler thread alive for a later startHeartbeat.
            sendMessage(handler.obtainMessage(40));
        }
    }

    /**
     * 网络类型转换通知。
     *
     * @param newType 当前网络类型。
     */
    void onNetTypeChanged(String newType) {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return;
        }
        // Relies on startHeartbeat having set netType.
        if (netType.equals(newType)) {
            return;
        }
        // For WIFI, the local and gateway addresses in MonitorConfig are refreshed before messages
        // 21 and 50 are resent. The cellular types only resend them. Unknown and Invalid send
        // message 41, and any other string only updates netType. For example, a change from 4G to
        // WIFI refreshes the addresses, then sends 21 and a delayed 50.
        switch (newType) {
            case "WIFI":
                MonitorConfig.getInstance().setLocalIp(NetworkUtil.getLocalIpAddress());
                MonitorConfig.getInstance().setGatewayIp(NetworkUtil.getGatewayAddress(MonitorConfig.getInstance().getContext()));
                // fall through
            case "Mobile":
            case "2G":
            case "3G":
            case "4G":
                if (handler != null) {
                    sendMessage(handler.obtainMessage(21));
                    postMessage(handler.obtainMessage(50), analysisInterval);
                }
                break;
            case "Unknown":
            case "Invalid":
                if (handler != null) {
                    sendMessage(handler.obtainMessage(41));
                }
                break;
            default:
                break;
        }
        // Updated even for unrecognised types, so the next change is compared against the latest
        // reported type.
        netType = newType;
    }

    /**
     * 释放相关资源。
     */
    public void release() {
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return;
        }
        // Both checks are needed because the flag can be true while receiverContext is null, which
        // happens when registration threw.
        if (receiverRegistered && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (Exception ignored) {
            }
            receiverRegistered = false;
        }
        // Cleared even when no receiver was registered, so this object no longer references the
        // Context.
        receiverContext = null;
        if (handler != null && handlerThread != null) {
            // removeCallbacksAndMessages(null) drops every queued message, including a pending
            // delayed 50, so message 60 is the only one left. The thread keeps running after this;
            // finish is what quits it.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(60);
        }
        // After this, the setters and startHeartbeat refuse, and init() is accepted again.
        initialized = false;
    }

    /**
     * 发送消息。
     *
     * @param message 指定消息。
     */
    private void sendMessage(Message message) {
        // A zero delay queues the message behind ones already due, in the order they were sent.
        postMessage(message, 0);
    }

    /**
     * 发送消息。
     *
     * @param message     指定消息。
     * @param delayMillis 延迟毫秒数。
     */
    private void postMessage(Message message, long delayMillis) {
        // All messages pass this check except 10 from init and 60 from release, which are sent to
        // the handler directly.
        if (!initialized) {
            NetLog.warn("HeartbeatManager unInit, please reInit SDK.");
            return;
        }
        if (handler != null) {
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    @Override
    public void start(long id) {

    }

    @Override
    public void finish(long id) {
        // With handler null, startHeartbeat, stop and onNetTypeChanged send nothing.
        handler = null;
        if (handlerThread != null) {
            // quitSafely, available from API 18, lets messages that are already due run before the
            // looper stops; on older versions quit discards every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        connectivityReceiver = null;
        intentFilter = null;
        // Cleared so that init is accepted again and builds a fresh thread and handler.
        initialized = false;
    }

}
