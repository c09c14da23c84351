package me.garlenex.moba.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.xiaomi.librasdk.util.ActivityTracker;

import com.xiaomi.migamechannel.activity.OfficialWebsiteActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import me.garlenex.moba.Boot;
import me.garlenex.moba.GameActivity;
import me.garlenex.sdktool.SDKPlugin;
import server.GameStatsServer;

/** Game events through logConfig.xml to the Mi statistics and Libra collector stand-in; the community entry it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameLogTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private static final String ROLE = "{\"accountId\":\"a1\",\"roleId\":\"r7\",\"roleName\":\"Kay\",\"roleLevel\":12,"
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"coinPay\":60,\"coinPayOrderId\":\"o9\"}";

    private static String await(String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (GameStatsServer.received) {
                for (String r : GameStatsServer.received) if (r.contains(part)) return r;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(part + " never arrived: " + GameStatsServer.received);
    }

    private static boolean sent(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (String s : Boot.sent()) if (s.startsWith(prefix)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void roleEventsReachBothServersAndOpenTheCommunity() throws Exception {
        GameStatsServer.start();
        Boot.reboot(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKPlugin sdk = SDKPlugin.getInstance();
        assertTrue(sdk.onRoleCreate(ROLE));
        assertTrue(await("\"t\":\"reg\"").contains("\"u\":\"r7\",\"l\":\"12\""));
        assertTrue(await("\"action\":\"roleCreate\"").contains("/collector/game/v2/libra-app-id/mobile"));
        await("\"action\":\"open\"");
        sdk.afterRecharge(ROLE);
        assertTrue(await("\"s\":\"suc\"").contains("\"p\":\"60\""));
        assertTrue(await("\"action\":\"recharge\"").contains("\"gameOrderId\":\"o9\""));
        assertTrue(sdk.getChannelCustomParams().contains("\"libraMeta\":\"{"));

        sdk.communitySetUserToken("tok");
        assertTrue(sent("SDK.onCommunityStatus({\"status\":1}")); // Normal: the server knows role r7
        sdk.communityOpenCommunity("{}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://community.example/?token=tok", page.getStringExtra("url"));
        ActivityController<OfficialWebsiteActivity> website = Robolectric.buildActivity(OfficialWebsiteActivity.class, page).setup();
        OfficialWebsiteActivity web = website.get();
        web.findViewById(web.getResources().getIdentifier("close", "id", web.getPackageName())).performClick();
        assertTrue(sent("SDK.onCommunityClose("));
        website.pause().stop().destroy(); // the page's share receiver goes with it
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers())
            assertFalse(receiver.getIntentFilter().hasAction(OfficialWebsiteActivity.OFFICIAL_WEBSITE_NOTIFICATION_ACTION));
        sdk.communitySetUserToken("no answer"); // not a URL: no answer, the entry stays open on the cached URL
        String normal = "SDK.onCommunityStatus({\"status\":1})";
        for (int i = 0; i < 200 && Collections.frequency(Boot.sent(), normal) < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, Collections.frequency(Boot.sent(), normal));
    }

    @Test
    public void eventsCachedWhileOfflineGoWithTheNextHeartbeat() throws Exception {
        GameStatsServer.start();
        Boot.reboot(null);
        Field started = ActivityTracker.class.getDeclaredField("startedActivityCount");
        started.setAccessible(true);
        started.set(null, 0); // activities of earlier tests never stopped
        GameStatsServer.stop();
        Robolectric.buildActivity(GameActivity.class).setup();
        SDKPlugin.getInstance().onRoleEnter(ROLE);
        File errors = new File(RuntimeEnvironment.getApplication().getFilesDir(), "libra_errorInfo");
        for (int i = 0; i < 100 && (errors.list() == null || errors.list().length == 0); i++) Thread.sleep(50);
        GameStatsServer.start();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(await("\"action\":\"heartbeat\"").contains("\"sessionId\""));
        assertTrue(await("\"action\":\"roleLogin\"").contains("\"sendNum\":2"));
        await("\"responseCode\":\"-1\"");
    }
}
