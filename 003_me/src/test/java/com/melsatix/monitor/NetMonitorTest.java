package com.melsatix.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import com.melsatix.monitor.common.permission.RequestPermissionActivity;
import com.melsatix.monitor.core.DeviceInfoManager;
import com.melsatix.monitor.core.MonitorConfig;
import com.melsatix.monitor.core.MonitorState;
import com.melsatix.monitor.core.NetMonitorListener;
import com.melsatix.monitor.core.TokenManager;
import com.melsatix.monitor.core.TraceRouteManager;
import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.entity.DiagnoseInfo;
import com.melsatix.monitor.entity.HopInfo;
import com.melsatix.monitor.storage.EventDatabase;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import server.MonitorServer;

@RunWith(RobolectricTestRunner.class)
public class NetMonitorTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile DiagnoseInfo diagnosed;
    private final NetMonitorListener listener = new NetMonitorListener() {
        public void onError(int code, String msg) { calls.add("error " + code); }
        public void diagnoseStart() { calls.add("diagnoseStart"); }
        public void diagnoseEnd(DiagnoseInfo info) { diagnosed = info; }
        public void heartbeatStart() { calls.add("heartbeatStart"); }
        public void heartbeatEnd() { calls.add("heartbeatEnd"); }
    };
    private MonitorServer server;
    private Application app;
    private final NetMonitor monitor = NetMonitor.getInstance();

    @Before
    public void setUp() throws Exception {
        server = MonitorServer.start("127.0.8.1", 443);
        app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_WIFI);
        // a fresh process: static state of an earlier test is dropped
        MonitorState.getInstance().setSdkInitialized(false);
        MonitorState.getInstance().setTokenObtained(false);
        MonitorState.getInstance().setHeartbeatEnabled(false);
    }

    @After
    public void tearDown() throws Exception {
        monitor.destroy();
        Thread.sleep(300);
        server.stop();
    }

    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    private JSONObject event(String logType) throws Exception {
        await(() -> server.events.stream().anyMatch(e -> e.contains("\"" + logType + "\"")));
        for (String e : server.events) if (e.contains("\"" + logType + "\"")) return new JSONObject(e);
        return null;
    }

    private void init(String appId) throws InterruptedException {
        monitor.init(app, appId, listener);
        if (!appId.isEmpty()) await(() -> MonitorState.getInstance().isTokenObtained());
    }

    @Test
    public void initLogsInForTheAppId() throws Exception {
        init("app-1");
        assertTrue(TokenManager.getInstance().getAccessToken().startsWith("a-app-1-"));
    }

    @Test
    public void emptyAppIdIsRefusedAndNothingStarts() throws Exception {
        init("");
        await(() -> calls.contains("error 10001"));
        assertFalse(monitor.startHeartbeat(app, "127.0.0.1", 1, 1));
    }

    @Test
    public void battleHeartbeatPingsAndUploadsWindowAndRoomInfo() throws Exception {
        init("app-2");
        assertTrue(monitor.setHeartBeatInterval(200));
        assertTrue(monitor.startHeartbeat(app, "127.0.0.1", 7, 1000));
        assertFalse(monitor.startHeartbeat(app, "127.0.0.1", 7, 1000));
        Thread.sleep(1500);
        assertTrue(monitor.stopHeartbeat(app, 90));
        JSONObject beat = event("heart_beat");
        assertEquals("127.0.0.1", beat.getString("target_ip"));
        assertEquals(1000, beat.getInt("delay_top"));
        // one reply each 200 ms: at least 5 in 1.5 s
        assertTrue(beat.toString(), beat.getJSONArray("delay_list").length() >= 5);
        JSONObject room = event("user_query");
        assertEquals("127.0.0.1", room.getString("target_ip"));
        assertEquals("1000", room.getString("start_time"));
        assertEquals("90", room.getString("dur_time"));
        assertEquals("7", room.getString("game_num"));
        assertEquals("[heartbeatStart, heartbeatEnd]", calls.toString());
    }

    @Test
    public void wifiDiagnosePingsTracesAndCountsLanDevices() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        MonitorConfig.getInstance().setGatewayIp(null);
        MonitorConfig.getInstance().setLocalIp(null);
        init("app-3");
        await(() -> "127.0.0.1".equals(MonitorConfig.getInstance().getGatewayIp()) && MonitorConfig.getInstance().getLocalIp() != null);
        MonitorConfig.getInstance().setLocalIp("127.0.0.9"); // this device on the loopback net
        assertTrue(monitor.startDiagnose(app, "127.0.0.1"));
        await(() -> diagnosed != null);
        assertTrue(calls.contains("diagnoseStart"));
        assertTrue(diagnosed.getNetDelay() > 0);
        assertEquals(252, diagnosed.getDeviceCount()); // 127.0.0.1-254 but this device and the gateway
        JSONObject trace = event("trace");
        assertEquals("WIFI", trace.getString("net_type"));
        assertEquals("127.0.0.1", trace.getJSONArray("traceroute").getJSONObject(0).getString("ip"));
    }

    @Test
    public void mobileDiagnoseEndsWithTheCellSignal() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        init("app-4");
        assertTrue(monitor.startDiagnose(app, "127.0.0.1"));
        await(() -> phone.getListener() != null);
        phone.setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        await(() -> diagnosed != null);
        assertEquals("4G", diagnosed.getNetType());
        assertTrue(event("trace").has("cell_rssi"));
    }

    @Test
    public void traceRouteRunsNativeWhenLoadedElsePing() throws Exception {
        List<String> hops = new CopyOnWriteArrayList<>();
        TraceRouteManager trace = TraceRouteManager.getInstance();
        trace.setListener(new TraceRouteManager.TraceListener() {
            public void onTraceUpdate(HopInfo hop) { hops.add(hop.getTtl() + " " + hop.getIp()); }
            public void onTraceFinish() { hops.add("finish"); }
        });
        assertTrue(MonitorState.getInstance().isDiagnoseEnabled()); // ksc-monitor loaded
        trace.setUseJNI(true);
        trace.startTraceRoute("127.0.0.1");
        assertEquals("[1 127.0.0.1, finish]", hops.toString());
        hops.clear();
        trace.setUseJNI(false);
        trace.startTraceRoute("127.0.0.1"); // the target answers at ttl 1: no hop before it
        assertEquals("[finish]", hops.toString());
    }

    @Test
    public void failedUploadsWaitInTheDatabaseForTheNextStart() throws Exception {
        init("app-5");
        server.stop();
        monitor.startHeartbeat(app, "127.0.0.1", 9, 1);
        monitor.stopHeartbeat(app, 2);
        Thread.sleep(1500);
        monitor.destroy();
        Thread.sleep(500);
        server = MonitorServer.start("127.0.8.1", 443);
        init("app-5");
        assertEquals("9", event("user_query").getString("game_num"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheUploadRepeated() throws Exception {
        init("app-6");
        server.expireTokens();
        monitor.startHeartbeat(app, "127.0.0.1", 11, 1);
        monitor.stopHeartbeat(app, 2);
        assertEquals("11", event("user_query").getString("game_num"));
    }

    @Test
    public void settingsOutsideTheirRangesAreRefused() throws Exception {
        init("app-7");
        assertFalse(monitor.setHeartBeatInterval(50));
        assertFalse(monitor.setHeartBeatInterval(250));
        assertFalse(monitor.setHeartBeatAnalysis(90000));
        assertTrue(monitor.setHeartBeatAnalysis(120000));
        assertFalse(monitor.setHeartBeatTimeout(550));
        assertTrue(monitor.setHeartBeatTimeout(600));
        assertFalse(monitor.setHighDelayThreshold(200));
        assertFalse(monitor.setOverThresholdRate(1.5f));
        assertFalse(monitor.setLossRate(0.1f));
        assertFalse(monitor.setDiagnoseInterval(5000));
        assertFalse(monitor.setDiagnoseCount(11));
        assertTrue(monitor.setDiagnoseConfig(new DiagnoseConfig.Builder().build()));
    }

    @Test
    public void phoneStatePermissionIsRequestedAndItsGrantReadsTheImei() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        init("app-8");
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        String[] permissions = request.getStringArrayExtra("permissions");
        assertEquals("[android.permission.READ_PHONE_STATE]", java.util.Arrays.toString(permissions));
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        shadowOf(app).grantPermissions(permissions);
        activity.onRequestPermissionsResult(0x65, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("861234567890123", DeviceInfoManager.getInstance().getDeviceId());
    }

    @Test
    public void aStoredRecordInsertedAfterADeleteKeepsItsOwnId() throws Exception {
        EventDatabase db = EventDatabase.getInstance();
        db.init(app);
        db.insertRecord(1, "first");
        db.insertRecord(1, "second");
        db.deleteRecord(db.getAllRecords().keyAt(0));
        db.insertRecord(1, "third");
        assertEquals(2, db.getAllRecords().size());
        db.close();
    }

    @Test
    public void anUploadRejectedForItsParamsDoesNotHoldBackTheNext() throws Exception {
        init("app-9");
        Thread.sleep(300);
        EventManager.getInstance().sendWithObject(60, "{}");
        EventManager.getInstance().sendWithObject(60, "{\"log_type\":\"user_query\",\"game_num\":\"12\"}");
        EventManager.getInstance().sendEmpty(50);
        assertEquals("12", event("user_query").getString("game_num"));
    }
}
