package me.garlenex.moba.sdk.kscMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsatix.monitor.NetMonitor;
import com.melsatix.monitor.core.MonitorState;
import me.garlenex.moba.Boot;
import me.garlenex.moba.GameActivity;
import me.garlenex.sdktool.SDKPlugin;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.MonitorServer;

@RunWith(RobolectricTestRunner.class)
public class KscMonitorTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private MonitorServer server;

    @After
    public void tearDown() throws Exception {
        NetMonitor.getInstance().destroy();
        Thread.sleep(300);
        server.stop();
    }

    @Test
    public void unityBattleRunsTheHeartbeatAndGetsEachResult() throws Exception {
        server = MonitorServer.start("127.0.8.1", 443);
        MonitorState.getInstance().setTokenObtained(false);
        MonitorState.getInstance().setHeartbeatEnabled(false);
        Boot.reboot("<plugin type=\"19\" name=\"me.garlenex.moba.sdk.kscMonitor.KscMonitor\" initIndex=\"2\" appid=\"app-9\"/>");
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SDKPlugin sdk = SDKPlugin.getInstance();
        sdk.setUserInfo("u1", "Ann", "s1"); // initSDK first, then the user
        for (int i = 0; i < 100 && !MonitorState.getInstance().isTokenObtained(); i++) Thread.sleep(100);
        sdk.setBattleInfo("127.0.0.1", 5);
        assertTrue(sdk.battleStart());
        Thread.sleep(500);
        assertTrue(sdk.battleEnd());
        assertTrue(Boot.sent().toString(), Boot.sent().containsAll(java.util.Arrays.asList("SDK.onKscMonitorInitResult({\"code\":0})",
                "SDK.onKscMonitorBattleStartResult({\"code\":0})", "SDK.onKscMonitorBattleEndResult({\"code\":0})")));
        JSONObject room = null;
        for (int i = 0; i < 100 && room == null; i++) {
            Thread.sleep(100);
            for (String e : server.events) if (e.contains("user_query")) room = new JSONObject(e);
        }
        assertEquals("u1", room.getString("user_id"));
        assertEquals("s1_Android", room.getString("server_name"));
        assertEquals("5", room.getString("game_num"));
        assertEquals("127.0.0.1", room.getString("target_ip"));
    }
}
