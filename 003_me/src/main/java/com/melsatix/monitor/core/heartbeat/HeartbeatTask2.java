/*
 * Runs one heartbeat as a continuous system ping. prepare turns the inherited interval, timeout
 * and target into a command line, and doPing executes it and passes each reply line to
 * notifyFinish until the output ends or running is cleared. The command is held in reply between
 * the two calls, so prepare must run before doPing.
 */
package com.melsatix.monitor.core.heartbeat;

import com.melsatix.monitor.util.LineReader;
import com.melsatix.monitor.util.NetLog;

import java.io.IOException;
import java.io.InputStreamReader;

import me.zyn.piling.Pile;

/**
 * 心跳任务类，通过ping命令执行心跳检测。
 */
class HeartbeatTask2 extends HeartbeatTask {

    /**
     * 构造函数。
     */
    HeartbeatTask2() {
        try {
            Pile.class.getName();
        } catch (Exception ignored) {
        }
    }

    @Override
    void prepare() {
        outputBuffer.setLength(0);
        outputBuffer.append("ping").append(" ");
        outputBuffer.append("-i").append(" ").append(intervalMs / 1000.0F).append(" ");
        outputBuffer.append("-W").append(" ").append(timeoutMs / 1000.0F).append(" ");
        outputBuffer.append("-s").append(" ").append(16).append(" ");
        outputBuffer.append(target);
        reply = outputBuffer.toString();
        NetLog.debug("Heartbeat task:%d, command : %s", taskId, reply);
    }

    @Override
    void doPing() {
        // running stops a second doPing on the same task from starting another process.
        if(!running) {
            Thread.currentThread().setName("HeartbeatTask-" + taskId);
            running = true;
            process = null;
            LineReader reader = null;
            try {
                process = Runtime.getRuntime().exec(reply);
                if (process != null) {
                    reader = new LineReader(new InputStreamReader(process.getInputStream()));
                    // 跳过第一行输出
                    reader.readLine();
                    String data;
                    // readLine is evaluated before running, so clearing running ends the loop only
                    // after the next line arrives or the stream closes.
                    while ((data = reader.readLine()) != null && running) {
                        notifyFinish(data);
                    }
                    reader.close();
                    reader = null;
                } else {
                    NetLog.warn("Heartbeat process start failed.");
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    // Destroying the process in finally stops ping whether the loop ended
                    // normally, running was cleared, or an IOException occurred.
                    if (process != null) {
                        process.destroy();
                        process = null;
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

}
