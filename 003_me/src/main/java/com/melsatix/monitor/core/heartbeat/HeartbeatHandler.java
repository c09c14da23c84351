/*
 * Sends periodic pings to a target IP and turns the replies into loss and delay reports that are
 * passed to EventManager. Message 10 must come before message 20, because applyConfig writes into
 * the report that message 10 creates. Message 21 then creates one ping task, or two interleaved
 * tasks at a 100 ms interval, and messages 22 and 23 run them on a two-thread pool. Each reply
 * comes back as message 30 and is parsed into a global sequence number and a delay, which goes
 * into a "current" buffer pair. The self-repeating message 50 reports the older "pre" window and
 * then moves "current" into "pre". Messages 40 and 41 flush both windows on stop, and 60 releases
 * the pool.
 */
package com.melsatix.monitor.core.heartbeat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatix.monitor.core.DeviceInfoManager;
import com.melsatix.monitor.core.DiagnoseCallback;
import com.melsatix.monitor.core.NamedThreadFactory;
import com.melsatix.monitor.core.diagnose.DiagnoseManager;
import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.entity.PingReport;
import com.melsatix.monitor.util.FloatArrayList;
import com.melsatix.monitor.util.FloatUtil;
import com.melsatix.monitor.util.IntArrayList;
import com.melsatix.monitor.util.NetLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zyn.piling.Pile;

public class HeartbeatHandler extends Handler implements HeartbeatTask.HeartbeatListener {
    /**
     * Serialises parsing, periodic analysis and the final flushes, which all change the four
     * buffers.
     */
    private final Object lock = new Object();
    private int analysisInterval;
    private int avgDelayThreshold;
    private DiagnoseCallback callback;
    /**
     * Each seq buffer and its delay buffer are parallel lists: the same index holds a sequence
     * number and its delay. A delay of 0 marks a lost ping.
     */
    private FloatArrayList delayBufferCur;
    private FloatArrayList delayBufferPre;
    private Matcher delayMatcher;
    private int delayThreshold;
    private ExecutorService executor;
    private int heartbeatInterval;
    private int heartbeatTimeout;
    /**
     * Kept across replies, so a reply without a parsable delay reuses the previous delay.
     */
    private float lastDelay;
    private int lastSeq;
    /**
     * A threshold from the configuration, compared with the measured loss fraction in buildReport.
     */
    private float lossRate;
    private PingReport report;
    /**
     * The next global sequence number expected. Any number skipped before it is filled in as lost.
     */
    private int nextSeq;
    private String netType;
    private float overThresholdRate;
    private int receivedCount;
    /**
     * Used only as the starting capacity of the buffers, and only when they are first created.
     */
    private int sampleSize;
    private IntArrayList seqBufferCur;
    private IntArrayList seqBufferPre;
    private Matcher seqMatcher;
    private int sentCount;
    private boolean started;
    private HeartbeatTask primaryTask;
    private HeartbeatTask secondaryTask;
    private String targetIp;

    public HeartbeatHandler(Looper looper) {
        super(looper);
        // Forces the Pile class to be loaded.
        try {
            Pile.class.getName();
        } catch (Exception e1) {}
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                this.callback = (DiagnoseCallback) message.obj;
                startHeartbeat();
                return;
            case 20:
                Bundle bundle = message.peekData();
                if (bundle != null) {
                    applyConfig(bundle);
                    // Counters restart for every new configuration, so sequence numbering begins
                    // again at 1.
                    this.nextSeq = 1;
                    this.receivedCount = 0;
                    this.lastSeq = 0;
                    this.sentCount = 0;
                    return;
                }
                return;
            case 21:
                startPingTasks();
                return;
            case 22:
                if (this.primaryTask != null) {
                    this.executor.execute(this.primaryTask);
                    return;
                }
                return;
            case 23:
                if (this.secondaryTask != null) {
                    this.executor.execute(this.secondaryTask);
                    return;
                }
                return;
            case 30:
                parseReply(message.arg1, message.arg2, (String) message.obj);
                return;
            case 40:
                removeCallbacksAndMessages(null);
                reportFinalStats();
                stopTasks();
                return;
            case 41:
                removeCallbacksAndMessages(null);
                reportLossStats();
                // lastSeq serves as the count of pings sent in this run.
                this.sentCount += this.lastSeq;
                stopTasks();
                return;
            case 50:
                // Reschedules itself before analysing, so analysis repeats every analysisInterval
                // until message 40, 41 or 60 clears the queue.
                sendMessageDelayed(obtainMessage(50), (long) this.analysisInterval);
                analyzePeriodically();
                return;
            case 60:
                removeCallbacksAndMessages(null);
                release();
                return;
            default:
                return;
        }
    }

    private void startHeartbeat() {
        // Guarded by started, so a repeated message 10 only replaces the callback.
        if (!this.started) {
            this.started = true;
            this.receivedCount = 0;
            this.lastSeq = 0;
            this.sentCount = 0;
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("heartbeat"));
            }
            // The lookbehind keeps only the number. For example, "time=23.4 ms" yields "23.4" and
            // "icmp_seq=7" yields "7". Both matchers are reset with each reply's text.
            this.delayMatcher = Pattern.compile("(?<=time=)[0-9]+\\.?[0-9]+").matcher("");
            this.seqMatcher = Pattern.compile("(?<=icmp_seq=)[0-9]+").matcher("");
            this.report = new PingReport();
            this.report.setDeviceId(DeviceInfoManager.getInstance().getDeviceId());
            this.report.setLogType("heart_beat");
        }
    }

    /**
     * Detaches both tasks, so late replies are no longer delivered, and empties all buffers.
     * nextSeq returns to 1 for the next run.
     */
    private void stopTasks() {
        this.nextSeq = 1;
        if (this.primaryTask != null) {
            this.primaryTask.reset();
            this.primaryTask.setListener(null);
            this.primaryTask = null;
        }
        if (this.secondaryTask != null) {
            this.secondaryTask.reset();
            this.secondaryTask.setListener(null);
            this.secondaryTask = null;
        }
        if (!(this.delayBufferCur == null || this.delayBufferCur.isEmpty())) {
            this.delayBufferCur.clear();
        }
        if (!(this.seqBufferCur == null || this.seqBufferCur.isEmpty())) {
            this.seqBufferCur.clear();
        }
        if (!(this.seqBufferPre == null || this.seqBufferPre.isEmpty())) {
            this.seqBufferPre.clear();
        }
        if (this.delayBufferPre != null && !this.delayBufferPre.isEmpty()) {
            this.delayBufferPre.clear();
        }
    }

    private void release() {
        stopTasks();
        this.started = false;
        if (!(this.executor == null || this.executor.isShutdown())) {
            // shutdownNow interrupts ping tasks that are still running. A later message 10 creates
            // a new pool.
            this.executor.shutdownNow();
            this.executor = null;
        }
        if (this.callback != null) {
            this.callback.finish(Thread.currentThread().getId());
        }
    }

    /**
     * Only keys that are present overwrite the current settings, so a partial bundle keeps the
     * earlier values. Each key is removed from the bundle once it has been read.
     */
    private void applyConfig(Bundle bundle) {
        if (bundle.containsKey("targetIp")) {
            this.targetIp = bundle.getString("targetIp");
            bundle.remove("targetIp");
        }
        if (bundle.containsKey("heartbeatInterval")) {
            this.heartbeatInterval = bundle.getInt("heartbeatInterval");
            bundle.remove("heartbeatInterval");
        }
        if (bundle.containsKey("heartbeatTimeout")) {
            this.heartbeatTimeout = bundle.getInt("heartbeatTimeout");
            bundle.remove("heartbeatTimeout");
        }
        if (bundle.containsKey("analysisInterval")) {
            this.analysisInterval = bundle.getInt("analysisInterval");
            bundle.remove("analysisInterval");
        }
        if (bundle.containsKey("delayThreshold")) {
            this.delayThreshold = bundle.getInt("delayThreshold");
            bundle.remove("delayThreshold");
        }
        if (bundle.containsKey("avgDelayThreshold")) {
            this.avgDelayThreshold = bundle.getInt("avgDelayThreshold");
            bundle.remove("avgDelayThreshold");
        }
        if (bundle.containsKey("overThresholdRate")) {
            this.overThresholdRate = bundle.getFloat("overThresholdRate");
            bundle.remove("overThresholdRate");
        }
        if (bundle.containsKey("lossRate")) {
            this.lossRate = bundle.getFloat("lossRate");
            bundle.remove("lossRate");
        }
        if (bundle.containsKey("netType")) {
            this.netType = bundle.getString("netType");
            bundle.remove("netType");
        }
        // Integer division, so heartbeatInterval must not be 0. For example, an analysisInterval
        // of 5000 and a heartbeatInterval of 1000 give (5000 / 1000) * 2 = 10.
        this.sampleSize = (this.analysisInterval / this.heartbeatInterval) * 2;
        ensureBuffers();
        this.report.setTargetIp(this.targetIp);
        this.report.setInterval(this.heartbeatInterval);
        this.report.setNetType(this.netType);
        this.report.setDelayTop(this.heartbeatTimeout);
    }

    private void startPingTasks() {
        if (this.started) {
            if (this.primaryTask == null) {
                this.primaryTask = new HeartbeatTask2();
                this.primaryTask.setTaskId(1);
                this.primaryTask.setListener(this);
                // At 100 ms each task pings every 200 ms. Together with the offset start of the
                // second task, this keeps the overall 100 ms pace.
                if (this.heartbeatInterval == 100) {
                    this.primaryTask.setInterval(this.heartbeatInterval * 2);
                } else {
                    this.primaryTask.setInterval(this.heartbeatInterval);
                }
                this.primaryTask.setTimeout(this.heartbeatTimeout);
                this.primaryTask.setTarget(this.targetIp);
                this.primaryTask.prepare();
                sendEmptyMessage(22);
            }
            // At 100 ms a second, interleaved task sends the even sequence numbers.
            if (this.secondaryTask == null && this.heartbeatInterval == 100) {
                this.secondaryTask = new HeartbeatTask2();
                this.secondaryTask.setTaskId(2);
                this.secondaryTask.setListener(this);
                if (this.heartbeatInterval == 100) {
                    this.secondaryTask.setInterval(this.heartbeatInterval * 2);
                } else {
                    this.secondaryTask.setInterval(this.heartbeatInterval);
                }
                this.secondaryTask.setTimeout(this.heartbeatTimeout);
                this.secondaryTask.setTarget(this.targetIp);
                this.secondaryTask.prepare();
                // Starts the second task one interval after the first, so their pings alternate.
                sendEmptyMessageDelayed(23, (long) this.heartbeatInterval);
            }
        }
    }

    private void ensureBuffers() {
        if (this.seqBufferPre == null) {
            this.seqBufferPre = new IntArrayList(this.sampleSize);
        }
        if (this.delayBufferPre == null) {
            this.delayBufferPre = new FloatArrayList(this.sampleSize);
        }
        if (this.seqBufferCur == null) {
            this.seqBufferCur = new IntArrayList(this.sampleSize);
        }
        if (this.delayBufferCur == null) {
            this.delayBufferCur = new FloatArrayList(this.sampleSize);
        }
    }

    /**
     * primaryFlag is 1 only when a second task exists. Each task numbers its pings from 1, so the
     * numbers are mapped onto one sequence: task 1's n becomes 2n−1 and task 2's n becomes 2n. For
     * example, task 2 reporting icmp_seq=3 gives 6.
     */
    private void parseReply(int primaryFlag, int taskId, String output) {
        ensureBuffers();
        synchronized (this.lock) {
            this.seqMatcher.reset(output);
            if (this.seqMatcher.find()) {
                int seq = Integer.parseInt(this.seqMatcher.group());
                if (primaryFlag == 1) {
                    if (taskId == 1) {
                        seq = (seq * 2) - 1;
                    } else if (taskId == 2) {
                        seq *= 2;
                    }
                }
                this.receivedCount++;
                this.lastSeq = seq;
                // Resetting to "" drops the matcher's reference to this reply's text.
                this.seqMatcher.reset("");
                this.delayMatcher.reset(output);
                if (this.delayMatcher.find()) {
                    this.lastDelay = FloatUtil.roundTo2Decimals(FloatUtil.parseFloat(this.delayMatcher.group()));
                } else {
                    NetLog.debug("HeartbeatThread parse response not find delay");
                }
                this.delayMatcher.reset("");
                // Missing sequence numbers are recorded as lost (delay 0).
                while (seq != this.nextSeq) {
                    if (seq < this.nextSeq) {
                        recordDelay(seq, this.lastDelay);
                        return;
                    } else {
                        recordDelay(this.nextSeq, 0.0f);
                        this.nextSeq++;
                    }
                }
                this.nextSeq++;
                recordDelay(seq, this.lastDelay);
            } else {
                NetLog.debug("HeartbeatThread parse response not find seq.");
            }
        }
    }

    /**
     * Routes one sample by where seq falls against the "pre" window. Above its last number it goes
     * into "current", where it overwrites an existing entry, such as a 0 filled in for a gap.
     * Below its first number it is discarded. Inside the window it replaces only a 0 placeholder
     * or is appended. A delay above delayThreshold asks for more diagnosis, whichever branch ran.
     */
    private void recordDelay(int seq, float delay) {
        ensureBuffers();
        if (this.seqBufferPre.isEmpty() || seq > this.seqBufferPre.get(this.seqBufferPre.size() - 1)) {
            if (this.seqBufferCur.isEmpty()) {
                this.seqBufferCur.add(seq);
                this.delayBufferCur.add(delay);
            } else if (this.seqBufferCur.contains(seq)) {
                this.delayBufferCur.set(this.seqBufferCur.indexOf(seq), delay);
            } else {
                this.seqBufferCur.add(seq);
                this.delayBufferCur.add(delay);
            }
            NetLog.debug("HeartbeatThread current cache: index=%d, { seq=%d, delay=%.2f }", Integer.valueOf(this.seqBufferCur.indexOf(seq)), Integer.valueOf(seq), Float.valueOf(delay));
        } else if (seq < this.seqBufferPre.get(0)) {
            NetLog.debug("HeartbeatThread throw away: seq=%d, delay=%.2f.", seq, delay);
        } else {
            if (this.seqBufferPre.contains(seq)) {
                if (this.delayBufferPre.get(this.seqBufferPre.indexOf(seq)) == 0.0f) {
                    this.delayBufferPre.set(this.seqBufferPre.indexOf(seq), delay);
                }
            } else {
                this.seqBufferPre.add(seq);
                this.delayBufferPre.add(delay);
            }
            NetLog.debug("HeartbeatThread pre upload: index=%d, { seq=%d, delay=%.2f }", Integer.valueOf(this.seqBufferPre.indexOf(seq)), Integer.valueOf(seq), Float.valueOf(delay));
        }
        if (delay > ((float) this.delayThreshold)) {
            DiagnoseManager.getInstance().continueDiagnose(this.targetIp);
        }
    }

    /**
     * On the first tick "pre" is empty, so "current" only moves into it and nothing is reported.
     * Every later tick reports the older window and then moves "current" in. A window therefore
     * gets one more interval in which late replies can fill its 0 placeholders.
     */
    private void analyzePeriodically() {
        ensureBuffers();
        synchronized (this.lock) {
            if (this.delayBufferPre.isEmpty()) {
                if (!this.delayBufferCur.isEmpty()) {
                    preUploadCache();
                }
            } else if (!this.delayBufferPre.isEmpty()) {
                String info = buildReport();
                if (!info.equals("")) {
                    EventManager.getInstance().sendWithObject(42, info);
                    updateTimestamp();
                    if (!this.delayBufferCur.isEmpty()) {
                        preUploadCache();
                    }
                }
            }
        }
    }

    /**
     * Example: pre delays [20, 0, 150, 30] with avgDelayThreshold 100 give 1 loss and 1 delay over
     * the threshold. The loss rate is 25.0 and the average delay is 200 / 3 = 66.67. Diagnosis
     * continues if 0.25 exceeds lossRate, or if (1 + 1) / 4 = 0.5 exceeds overThresholdRate.
     */
    private String buildReport() {
        ensureBuffers();
        if (this.delayBufferPre.isEmpty()) {
            return "";
        }
        int effectLossTimes = 0;
        int i;
        float delaySumPer20Reports = 0.0f;
        int delaySumLarge = 0;
        String jsonStr = "";
        int reportTotal = this.delayBufferPre.size();
        for (i = 0; i < reportTotal; i++) {
            if (this.delayBufferPre.get(i) == 0.0f) {
                delaySumLarge++;
            } else {
                delaySumPer20Reports += this.delayBufferPre.get(i);
                if (this.delayBufferPre.get(i) > ((float) this.avgDelayThreshold)) {
                    effectLossTimes++;
                }
            }
        }
        float lossRate = ((float) delaySumLarge) / ((float) reportTotal);
        this.report.setLostRate(FloatUtil.roundTo2Decimals(lossRate * 100.0f));
        if (reportTotal != delaySumLarge) {
            // Skipped when every sample is lost, so the average stays at the 0 written by the
            // reset after the previous report.
            this.report.setAvgDelay(FloatUtil.roundTo2Decimals(delaySumPer20Reports / ((float) (reportTotal - delaySumLarge))));
        }
        this.report.setDelayList(this.delayBufferPre.toString());
        jsonStr = this.report.toString();
        NetLog.debug("HeartbeatThread analysis: size=%d, %s", Integer.valueOf(reportTotal), jsonStr);
        // After the JSON is built, the rate, average and timestamp are reset, so a later report
        // never carries values left over from this one.
        this.report.setLostRate(0.0f);
        this.report.setAvgDelay(0.0f);
        this.report.setTimestamp(0);
        this.seqBufferPre.clear();
        this.delayBufferPre.clear();
        if (lossRate > this.lossRate) {
            DiagnoseManager.getInstance().continueDiagnose(this.targetIp);
            return jsonStr;
        } else if (((float) (effectLossTimes + delaySumLarge)) / ((float) reportTotal) <= this.overThresholdRate) {
            return jsonStr;
        } else {
            DiagnoseManager.getInstance().continueDiagnose(this.targetIp);
            return jsonStr;
        }
    }

    private boolean preUploadCache() {
        ensureBuffers();
        updateTimestamp();
        // Appends "current" to "pre" in order and then empties "current". The return value tells
        // callers whether anything moved.
        int reportSize = Math.min(this.seqBufferCur.size(), this.delayBufferCur.size());
        boolean preUpload = reportSize != 0;
        if (preUpload) {
            NetLog.debug("HeartbeatThread cache 2 preUpload.");
            for (int i = 0; i < reportSize; i++) {
                this.seqBufferPre.add(this.seqBufferCur.get(i));
                this.delayBufferPre.add(this.delayBufferCur.get(i));
            }
            this.seqBufferCur.clear();
            this.delayBufferCur.clear();
        }
        return preUpload;
    }

    private void updateTimestamp() {
        if (this.report != null) {
            // Report timestamps are in whole seconds.
            this.report.setTimestamp(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Flushes both windows on a normal stop. It reports "pre" first, then moves "current" in and
     * reports again, each as message 42, which EventHandler uploads at once. The loss log line
     * compares the summed lastSeq with the count of replies received.
     */
    private void reportFinalStats() {
        ensureBuffers();
        synchronized (this.lock) {
            if (this.delayBufferPre.isEmpty()) {
                if (preUploadCache()) {
                    EventManager.getInstance().sendWithObject(42, buildReport());
                }
            } else {
                EventManager.getInstance().sendWithObject(42, buildReport());
                if (preUploadCache()) {
                    EventManager.getInstance().sendWithObject(42, buildReport());
                }
            }
            this.sentCount += this.lastSeq;
            NetLog.debug("HeartbeatThread transfer: " + this.sentCount);
            NetLog.debug("HeartbeatThread receive: " + this.receivedCount);
            NetLog.debug("HeartbeatThread loss: " + ((((float) (this.sentCount - this.receivedCount)) / ((float) this.sentCount)) * 100.0f));
        }
    }

    private void reportLossStats() {
        ensureBuffers();
        synchronized (this.lock) {
            if (this.delayBufferPre.isEmpty()) {
                if (preUploadCache()) {
                    // Message 60 makes EventHandler only add the report to its pending list, so
                    // these reports are not uploaded at once.
                    EventManager.getInstance().sendWithObject(60, buildReport());
                }
            } else {
                EventManager.getInstance().sendWithObject(60, buildReport());
                if (preUploadCache()) {
                    EventManager.getInstance().sendWithObject(60, buildReport());
                }
            }
        }
    }

    @Override
    public void onHeartBeatFinish(int taskId, String output) {
        sendMessage(obtainMessage(30, this.secondaryTask == null ? 0 : 1, taskId, output));
    }
}
