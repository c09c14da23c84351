/*
 * Runs a traceroute to one host and reports each hop to a TraceListener. startTraceRoute uses the
 * native implementation when JNI use and diagnosis are both enabled. Otherwise, or if the native
 * call throws, it falls back to a ping loop with an increasing TTL. Hops reach the listener
 * through reportHop, and traceFinish clears the running flag and notifies the listener. The
 * running flag blocks overlapping traces and is cleared only by traceFinish or destroy.
 */
package com.melsatix.monitor.core;

import com.melsatix.monitor.entity.HopInfo;
import com.melsatix.monitor.util.FloatUtil;
import com.melsatix.monitor.util.LineReader;
import com.melsatix.monitor.util.NetLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRouteManager {

    private static volatile TraceRouteManager instance = null;
    private TraceListener listener;
    private boolean useJni = true;
    /**
     * Guards against a second trace while one is active, and lets destroy stop the ping loop
     * between probes.
     */
    private boolean running = false;

    public TraceRouteManager() {}

    public static TraceRouteManager getInstance() {
        if (instance == null) {
            synchronized (TraceRouteManager.class) {
                if (instance == null) {
                    instance = new TraceRouteManager();
                }
            }
        }
        return instance;
    }

    public void setListener(TraceListener listener) {
        this.listener = listener;
    }

    public void setUseJNI(boolean useJNI) {
        this.useJni = useJNI;
    }

    /**
     * The ping fallback runs on the calling thread and returns only after the trace completes.
     */
    public void startTraceRoute(String host) {
        if (running) {
            NetLog.warn("TraceRoute already running.");
            return;
        }
        running = true;
        if (useJni && MonitorState.getInstance().isDiagnoseEnabled()) {
            try {
                startJNITraceRoute(host);
            } catch (Exception e) {
                NetLog.warn("调用Java模拟TraceRoute");
                runPingTraceRoute(host);
            }
        } else {
            runPingTraceRoute(host);
        }
    }

    /**
     * Clearing running makes the ping loop exit before its next probe and makes reportHop drop
     * further hops; the native side is released only when diagnosis is enabled.
     */
    public void destroy() {
        this.running = false;
        if (MonitorState.getInstance().isDiagnoseEnabled()) {
            releaseNative();
        }
    }

    public void tracePrint(String str) {
        NetLog.debug(str);
    }

    public void traceUpdate(int hop, String backIp, int ms) {
        try {
            // ms is converted to seconds in two parts: ms=1234 gives 1 + 234/1000 = 1.234 before
            // it is rounded through FloatUtil.
            float delay = FloatUtil.roundTo2Decimals(ms / 1000 + ms % 1000.0F / 1000.0F);
            String ip = backIp;
            // The placeholder texts for localhost, a bare reply or a send failure are not reported
            // as hops. Any exception here, such as a null backIp, silently drops the update.
            if (!ip.equals("[LOCALHOST]") &&
                    !ip.equals("reply received") &&
                    !ip.equals("send failed")) {
                reportHop(hop, ip, delay);
            }
        } catch (Exception e) {
            return;
        }
    }

    public void traceError(int code, String msg) {
        NetLog.error("Trace error: code=" + code + ", error=" + msg);
    }

    public void traceFinish() {
        NetLog.debug("Trace finish");
        // Resetting running here is what allows the next startTraceRoute call.
        this.running = false;
        if (listener != null) {
            listener.onTraceFinish();
        }
    }

    private void reportHop(int hop, String backIp, float delay) {
        if (running) {
            NetLog.debug("Trace ttl:%d, ip:%s, delay:%.2f", new Object[]{hop, backIp, delay});
            // Unanswered probes, whose address contains ***, are logged but not passed to the
            // listener.
            if (!backIp.equals("***") && !backIp.contains("***")) {
                HopInfo hopInfo = new HopInfo();
                hopInfo.setTtl(hop);
                hopInfo.setIp(backIp);
                hopInfo.setDelay(delay);
                if (listener != null) {
                    listener.onTraceUpdate(hopInfo);
                }
            }
        }
    }

    // Traceroute emulated with ping and an increasing TTL; stops on the first error
    private void runPingTraceRoute(String host) {
        Process p;
        boolean exit = false;
        int timeout = 1;
        String longICMPResponse;
        String backIp;
        long startTime;
        long respondTime;
        LineReader in1 = null;
        // Matches the IPv4 address after "From ", as in ping's report from an intermediate router
        // whose TTL expired.
        String icmpPattern1 = "(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}";
        // Matches the text between "from " and ": icmp_seq=1 ttl=", the line ping prints for an
        // echo reply, meaning the destination itself answered.
        String icmpPattern2 = "(?<=from ).*(?=: icmp_seq=1 ttl=)";
        Pattern icmpPattern = Pattern.compile(icmpPattern1);
        Pattern icmpPatternCHINA = Pattern.compile(icmpPattern2);
        Matcher matcher = icmpPattern.matcher("");
        Matcher matcherCHINA = icmpPatternCHINA.matcher("");

        int TTL = 1;
        int MAX_TTL = 30;

        // A host starting with "-" is rejected so ping cannot read it as an option; the listener
        // still receives traceFinish.
        if (host == null || host.isEmpty() || host.startsWith("-")) {
            traceError(-1, "Java Trace invalid host");
            traceFinish();
            return;
        }

        // TTL runs from 1 up to 29 at most, with one probe per pass.
        while (TTL < MAX_TTL && !exit && running) {
            p = null;
            longICMPResponse = "";
            backIp = "***";

            // Sends one 16-byte packet with a one-second deadline and the current TTL as the hop
            // limit.
            String[] cmd = {"ping", "-c", "1", "-s", "16", "-w", String.valueOf(timeout),
                    "-t", String.valueOf(TTL), host};
            startTime = System.currentTimeMillis();
            try {
                p = Runtime.getRuntime().exec(cmd);
                in1 = new LineReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = in1.readLine()) != null) {
                    // Keeps only reply lines, dropping the header, summary and statistics. The
                    // lines are joined with ";" so both patterns can search a single string.
                    if (!line.equals("") && !line.startsWith("PING ") && !line.startsWith("--- ")
                            && !line.contains("1 packets transmitted") && !line.contains("rtt min/avg/max/")) {
                        longICMPResponse += line;
                        longICMPResponse += ";";
                    }
                }
                respondTime = System.currentTimeMillis() - startTime;
                in1.close();
                p.waitFor();
                p.destroy();
                p = null;

                matcher.reset(longICMPResponse);
                if (matcher.find()) {
                    backIp = matcher.group();
                } else {
                    matcherCHINA.reset(longICMPResponse);
                    if (matcherCHINA.find()) {
                        backIp = matcherCHINA.group();
                        exit = true;
                    }
                }
                // Reaching the destination, either by an echo reply or by a router address equal
                // to host, stops the loop without reporting that last hop.
                if (backIp.equals(host)) {
                    exit = true;
                }
                if (!exit) {
                    reportHop(TTL, backIp, FloatUtil.roundTo2Decimals(respondTime / 1000.0F));
                    TTL++;
                }
            } catch (IOException e) {
                traceError(-1, "Java Trace IOException");
                break;
            } catch (InterruptedException e) {
                traceError(-1, "Java Trace InterruptedException");
                break;
            } finally {
                // Closes the reader and kills ping even when reading failed or was interrupted;
                // errors raised while doing so are ignored.
                try {
                    if (in1 != null) {
                        in1.close();
                    }
                    if (p != null) {
                        p.destroy();
                    }
                } catch (Exception e2) {
                }
            }
        }
        traceFinish();
    }

    public interface TraceListener {
        void onTraceUpdate(HopInfo hopInfo);

        void onTraceFinish();
    }

    public native int startJNITraceRoute(String remoteIP);

    public native void releaseNative();
}
