/*
 * Runs one ping as a child process for a single address and reports its exit status through
 * PingCallback. The constructor builds the fixed arguments, appendAddress adds the target, and run
 * executes it on a worker thread. destroyProcess lets another thread kill a ping still in
 * progress, which is why process and callback are volatile.
 */
package com.melsatix.monitor.core.scan;

import java.io.IOException;

import me.zyn.piling.Pile;

class PingTask implements Runnable {

    static {
        try {
            Pile.class.getName();
        } catch (Exception e1) {
        }
    }

    private StringBuilder command;
    private volatile PingCallback callback;
    private volatile Process process;

    PingTask() {
        command = new StringBuilder(40);
        command.append("ping").append(" "); //ping 命令
        command.append("-c").append(" ").append(1).append(" "); //ping 发送的packet 个数
        command.append("-w").append(" ").append(1).append(" "); //ping 超时时间，单位s
        command.append("-s").append(" ").append(16).append(" "); //ping 发送的包大小
    }

    /**
     * Call exactly once before run: the address goes straight after the trailing space, and a
     * second call would be joined onto the first address.
     */
    void appendAddress(String ip) {
        command.append(ip); //ping 地址
    }

    void setCallback(PingCallback callback) {
        this.callback = callback;
    }

    void destroyProcess() {
        Process p = process;
        if (p != null) {
            p.destroy();
            process = null;
        }
    }

    @Override
    public void run() {

        // Stays -1 when the process cannot be started or the wait is interrupted; otherwise it is
        // ping's exit code, where 0 means a reply came back.
        int status = -1;
        try {
            Process p = Runtime.getRuntime().exec(command.toString());
            process = p;

            if (p == null) {
                notifyCallback(status);
                return;
            }
            status = p.waitFor();

        } catch (IOException | InterruptedException e) {
            //执行失败时 status 保持 -1
        } finally {
            // The field is read again because destroyProcess may already have cleared it from
            // another thread.
            Process p = process;
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                }
                process = null;
            }
        }

        notifyCallback(status);
    }

    private void notifyCallback(int status) {
        if (callback != null) {
            callback.onDeviceScanCallback(status);
        }
    }

    interface PingCallback {
        void onDeviceScanCallback(int status);
    }
}
