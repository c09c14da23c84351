/*
 * Runs one bounded system ping and reports its summary to a PingListener. The setters fill in
 * host, packet count and wait time before run(). runPing builds the command, reads output up to
 * the rtt summary line and waits for the exit code, and notifyResult turns that line and the code
 * into a HopStats.
 */
package com.melsatix.monitor.core.ping;

import com.melsatix.monitor.entity.HopStats;
import com.melsatix.monitor.util.LineReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zyn.piling.Pile;

/**
 * Ping命令。
 */
public class PingTask implements Runnable {
    private String host;
    private int count;
    private int deadline;
    private boolean useDeadline = false;
    private int waitTime;
    private PingListener listener;

    /**
     * 构造函数。
     */
    public PingTask() {
        try {
            Pile.class.getName();
        } catch (Exception ignored) {
        }

        // The defaults are 3 packets, wait time 3 and deadline 30; the deadline is also reported
        // as the HopStats ttl.
        count = 3;
        deadline = 30;
        waitTime = 3;
    }

    /**
     * 设置ping的host。
     *
     * @param host host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 设置ping的包数量。
     *
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置超时。
     *
     * @param waitTime 超时时间
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * 设置回调。
     *
     * @param listener Ping监听。
     */
    public void setListener(PingListener listener) {
        this.listener = listener;
    }

    private int runPing() {
        LineReader lineReader = null;
        int status;
        // With host example.org and the defaults, the command is "ping -s 16 -w 3 -c 3
        // example.org"; -t is added only when useDeadline is true.
        String origin = "ping" + " -s " + 16
                + " -w " + waitTime;
        origin += " -c " + count;
        if (useDeadline) {
            origin += " -t " + deadline;
        }
        origin += " " + host;
        String result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(origin);
            if (process != null) {
                lineReader = new LineReader(new InputStreamReader(process.getInputStream()));
                // Lines before the summary are discarded. result ends as the line starting with
                // rtt, or null if the output ends without one.
                do {
                    result = lineReader.readLine();
                } while (result != null && !result.startsWith("rtt"));
                lineReader.close();
                // waitFor blocks until ping exits, and its exit code becomes the reported status.
                status = process.waitFor();
            } else {
                notifyResult(-1, null);
                return 0;
            }
        } catch (IOException | InterruptedException e) {
            // On IOException or interruption, the status is -1 and result keeps whatever was last
            // read; that is the empty string if exec itself threw.
            e.printStackTrace();
            status = -1;
        } finally {
            try {
                if (lineReader != null) {
                    lineReader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notifyResult(status, result);
        return status;
    }

    private void notifyResult(int status, String data) {
        if (listener != null) {
            HopStats hopStats = new HopStats();
            // With null or empty data, the HopStats gets no avg, only status and ttl.
            if (data != null && !data.equals("")) {
                // The pattern needs at least two digits, with an optional single dot between them,
                // so 1.234 or 12 match but a lone 5 does not.
                Pattern pattern = Pattern.compile("(\\d+\\.{0,1}\\d+)");//小数或者整数的正则表达式
                Matcher matcher = pattern.matcher(data);
                if (matcher.find()) {
                    hopStats.setAvg(matcher.group());
                } else {
                    hopStats.setAvg("0");
                }
                if (matcher.find()) {
                    hopStats.setAvg(matcher.group());
                } else {
                    hopStats.setAvg("0");
                }
            }
            hopStats.setStatus(status);
            hopStats.setTtl(deadline);
            // The listener is called on the thread that executed run(), since runPing calls
            // notifyResult synchronously.
            listener.onPingFinish(hopStats);
        }
    }

    /**
     * 任务执行。
     */
    @Override
    public void run() {
        runPing();
    }

    /**
     * Ping监听。
     */
    public interface PingListener {
        /**
         * ping 完成回调
         *
         * @param hopStats pingStats
         */
        void onPingFinish(HopStats hopStats);
    }

}
