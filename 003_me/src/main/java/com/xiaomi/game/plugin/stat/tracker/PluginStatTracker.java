/*
 * Tracks a host game's activity for a stats plugin. On construction it can send a DAU report,
 * binds once to a service in another package to report an init event, and starts a one-second
 * timer that checks which package is on top. Network and binding work share one single-thread
 * executor, so those requests run in submission order. The poller sets a foreground flag when the
 * host package reaches the top; when it leaves, the poller reports the elapsed milliseconds as
 * foreground time. Each report is an HTTP GET whose query string is built from a parameter map.
 */
package com.xiaomi.game.plugin.stat.tracker;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;
import com.xiaomi.game.plugin.stat.tracker.foreground.ForegroundAppDetector;
import com.xiaomi.game.plugin.stat.util.PluginUtils;
import com.xiaomi.gamecenter.migame.aidl.IMiGamePluginStat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.zyn.piling.Pile;

import org.json.JSONObject;

public class PluginStatTracker {
    /**
     * Links the asynchronous bind to the waiting executor thread: onServiceConnected stores the
     * interface and wakes any thread waiting on lock, while a disconnect only clears the
     * reference.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PluginStatTracker.this.aidlService = IMiGamePluginStat.Stub.asInterface(service);
            PluginUtils.log("aidl onServiceConnected");
            synchronized (PluginStatTracker.this.lock) {
                PluginStatTracker.this.lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PluginStatTracker.this.aidlService = null;
            PluginUtils.log("aidl onServiceDisconnected");
        }
    };
    IMiGamePluginStat aidlService;
    MiGamePluginStatConfig config;
    /**
     * One worker thread handles the DAU, bind and foreground tasks; the bind task can occupy it
     * for up to five seconds, which delays reports queued behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * foreground, lastPackage and lastActiveTime are changed only by ForegroundPoller on the timer
     * thread, apart from startTimer setting lastActiveTime before the timer starts.
     */
    private boolean foreground = false;
    private String lastPackage;
    private long lastActiveTime;
    /**
     * Monitor that the bind task waits on and onServiceConnected notifies.
     */
    Object lock = new Object();
    private Timer timer = null;

    public PluginStatTracker(MiGamePluginStatConfig config) {
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.config = config;
        // The DAU task is submitted before the bind task, so the single-thread executor sends it
        // first.
        if (this.config.isDauReportEnabled()) {
            reportDau();
        }
        bindAidlService();
        startTimer();
    }

    private void reportDau() {
        if (this.config != null) {
            String packageName = this.config.getContext().getPackageName();
            // Nothing is sent when the package name is empty, when the host is the service's own
            // package, or when PluginUtils.isExcluded returns true for this context.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.xiaomi.gamecenter")) {
                if (!PluginUtils.isExcluded(this.config.getContext())) {
                    this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A HashMap has no fixed iteration order, so parameter order in
                                // the query string is not guaranteed.
                                Map<String, String> params = new HashMap();
                                params.put("ac", "bid522");
                                params.put("ver", DeviceInfo.getVersionName(PluginStatTracker.this.config.getContext()));
                                params.put("appid", PluginStatTracker.this.config.getAppId());
                                params.put("imei", DeviceInfo.getImei(PluginStatTracker.this.config.getContext()));
                                params.put("channelId", PluginStatTracker.this.config.getChannelId());
                                params.put("ua", DeviceInfo.getUserAgent());
                                params.put("jarver", "2.2");

                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("packageName", PluginStatTracker.this.config.getContext().getPackageName());
                                jsonObj.put("from", PluginStatTracker.this.config.getChannelId());
                                jsonObj.put("fromver", PluginStatTracker.this.config.getFromVersion());
                                jsonObj.put("minijar", "minijar");
                                jsonObj.put("minijarver", "2.2");
                                params.put("ext", jsonObj.toString());

                                // Joins entries as key=value pairs separated by &, with values
                                // URL-encoded as UTF-8; an entry whose value is empty contributes
                                // no key or value.
                                StringBuilder paramsSb = new StringBuilder();
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    if (paramsSb.length() > 0) {
                                        paramsSb.append("&");
                                    }
                                    if (!TextUtils.isEmpty(entry.getValue())) {
                                        paramsSb.append(entry.getKey());
                                        paramsSb.append("=");
                                        try {
                                            // If encoding throws, the key and = are already
                                            // appended, so that parameter is sent with an empty
                                            // value.
                                            paramsSb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                URL url = new URL(("https://data.game.example/1px.gif?") + paramsSb.toString());
                                HttpURLConnection urlConnection = (HttpURLConnection) url
                                        .openConnection();
                                // getResponseCode performs the request; the status is only logged,
                                // and any error in the task is caught and printed, so a failed
                                // report is not retried.
                                PluginUtils.log("sendMiGameDAU statusCode:" + urlConnection.getResponseCode());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Queues a task on the executor that binds to the other package's service, waits up to five
     * seconds for the connection, reports a migame_init event if the connection arrived, and then
     * unbinds.
     */
    private synchronized void bindAidlService() {
        this.executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String packageName = ((PluginStatTracker.this.config.getContext())).getPackageName();
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.xiaomi.gamecenter")) {

                        // An interface that is already held skips binding altogether.
                        if (PluginStatTracker.this.aidlService == null) {
                            Intent intent = new Intent("com.xiaomi.gamecenter.for3thd.migame.IMiGamePluginStat");
                            intent.setPackage("com.xiaomi.gamecenter");

                            (PluginStatTracker.this.config.getContext())
                                    .bindService(intent, PluginStatTracker.this.connection,
                                            Context.BIND_AUTO_CREATE);

                            // wait(5000) ends on notifyAll from onServiceConnected, on timeout, or
                            // spuriously, and only the aidlService check afterwards decides the
                            // outcome. If the connection arrives before the wait starts, the
                            // notify is missed, so the wait runs the full five seconds and the
                            // report is still made.
                            synchronized (PluginStatTracker.this.lock) {
                                try {
                                    lock.wait(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (PluginStatTracker.this.aidlService != null) {
                                try {
                                    PluginUtils.log("AIDL_TEST:res:" + PluginStatTracker.this.aidlService
                                            .reportEvent(PluginStatTracker.this.config.getAppId(),
                                                    packageName, "migame_init", PluginStatTracker.this.config.getChannelId())
                                            + "  " + packageName + "   " + PluginStatTracker.this.config.getAppId() + "   " + PluginStatTracker.this.config.getChannelId());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // Unbinding and clearing happen only on this path, after the
                                // single report attempt.
                                PluginStatTracker.this.config.getContext().unbindService(PluginStatTracker.this.connection);
                                PluginStatTracker.this.aidlService = null;
                            }

                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates at most one timer and sets lastActiveTime before the first tick. The poller runs at
     * once and then every second on the Timer's own thread.
     */
    private void startTimer() {
        String packageName = this.config.getContext().getPackageName();
        if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.xiaomi.gamecenter")) {
            if (this.timer == null) {
                this.lastActiveTime = System.currentTimeMillis();
                this.timer = new Timer();
                this.timer.schedule(new ForegroundPoller(), 0, 1000);
                this.timer.purge();
            }
        }
    }

    private String getOwnPackageName() {
        return this.config.getContext().getPackageName();
    }

    /**
     * Reads the top activity of the most recent task; returns null when the context is missing,
     * the list is empty or the call throws. From Android 5.0, getRunningTasks returns only the
     * caller's own tasks.
     */
    private String getTopPackage() {
        String curPackageName = null;
        try {
            if (this.config.getContext() != null) {
                ActivityManager mActivityManager = (ActivityManager) this.config.getContext()
                        .getSystemService("activity");
                List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0) {
                    curPackageName = runningTasks.get(0).topActivity.getPackageName();
                }
                return curPackageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getPluginTopPackage() {
        return ForegroundAppDetector.getInstance().getTopPackageName();
    }

    /**
     * Uses the task-list lookup below Lollipop or when PluginUtils.isSupported returns true for
     * the application context, and asks ForegroundAppDetector otherwise.
     */
    public String getCurrentPackage() {
        if (PluginUtils.isSupported(this.config.getContext().getApplicationContext())
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getTopPackage();
        } else {
            return getPluginTopPackage();
        }
    }

    /**
     * foreground is the elapsed time in milliseconds, sent as the time parameter. Unlike
     * reportDau, this report adds auth parameters through DeviceInfo.addAuthParams and has no
     * own-package check.
     */
    public void reportForeground(final long foreground) {
        if (this.config != null && !PluginUtils.isExcluded(this.config.getContext())) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ac", "xmsdk");
                        params.put("type", "minijargameforeground");
                        params.put("ver", DeviceInfo.getVersionName(PluginStatTracker.this.config.getContext()));
                        params.put("appid", PluginStatTracker.this.config.getAppId());
                        String imei = DeviceInfo.getImei(PluginStatTracker.this.config.getContext());
                        params.put("imei", imei);
                        DeviceInfo.addAuthParams(params, imei, PluginStatTracker.this.config.getAppId());
                        params.put("CID", PluginStatTracker.this.config.getChannelId());
                        params.put("ua", DeviceInfo.getUserAgent());
                        params.put("time", String.valueOf(foreground));
                        params.put("jarver", "2.2");
                        JSONObject extObject = new JSONObject();
                        extObject.put("packageName", PluginStatTracker.this.config.getContext().getPackageName());
                        extObject.put("from", "miadgamesdk");
                        params.put("ext", extObject.toString());
                        StringBuilder paramsSb = new StringBuilder();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            if (paramsSb.length() > 0) {
                                paramsSb.append("&");
                            }
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                paramsSb.append(entry.getKey());
                                paramsSb.append("=");
                                try {
                                    paramsSb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        URL url = new URL(("https://data.game.example/1px.gif?") + paramsSb.toString());
                        HttpURLConnection urlConnection = (HttpURLConnection) url
                                .openConnection();
                        PluginUtils.log("sendGameForegroundTime statusCode:" + urlConnection.getResponseCode() + ",time:" + foreground);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs on the Timer thread every second and turns changes in the top package into foreground
     * intervals.
     */
    class ForegroundPoller extends TimerTask {
        ForegroundPoller() {
            // Ensures the Pile class is loaded
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        @Override
        public void run() {
            // lastPackage is set to the host's own package on the first tick and is never
            // reassigned, so only time with the host on top is measured.
            if (TextUtils.isEmpty(PluginStatTracker.this.lastPackage)) {
                PluginStatTracker.this.lastPackage = PluginStatTracker.this.getOwnPackageName();
            }
            String topPackage = PluginStatTracker.this.getCurrentPackage();
            // An empty or null top package, for example when detection fails, leaves all state
            // unchanged for that tick.
            if (!TextUtils.isEmpty(topPackage)) {
                // Example: the host is on top at t=10 s, so the flag is set; another package is on
                // top at t=70 s, so 60000 ms is reported and the flag cleared. Further ticks in
                // the same state do nothing.
                if (!PluginStatTracker.this.foreground && PluginStatTracker.this.lastPackage.equals(topPackage)) {
                    PluginStatTracker.this.lastActiveTime = System.currentTimeMillis();
                    PluginStatTracker.this.foreground = true;
                } else if (PluginStatTracker.this.foreground && !PluginStatTracker.this.lastPackage.equals(topPackage)) {
                    long foreground = System.currentTimeMillis() - PluginStatTracker.this.lastActiveTime;
                    PluginStatTracker.this.lastActiveTime = System.currentTimeMillis();
                    PluginStatTracker.this.foreground = false;
                    PluginStatTracker.this.reportForeground(foreground);
                }
            }
        }
    }
}
