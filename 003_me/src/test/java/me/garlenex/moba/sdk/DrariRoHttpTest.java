/*
 * Drives SDKPlugin's httpGet and httpPost against a local GameStatsServer. It checks two things:
 * the callback text recorded by Boot.sent(), and the request line the server logged. The order is
 * fixed: start the server, reboot with the default config, build the activity, then call the
 * plugin.
 */
package me.garlenex.moba.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import me.garlenex.moba.Boot;
import me.garlenex.moba.GameActivity;
import me.garlenex.sdktool.SDKPlugin;
import server.GameStatsServer;

/** HTTP requests over the DrariRo channel, as sdk_config.xml's type 24 plugin sends them. */
@RunWith(RobolectricTestRunner.class)
public class DrariRoHttpTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    /**
     * Polls up to 200 times at 50 ms apart, about 10 s. Each round drains the main looper so
     * posted callbacks run, then returns the first sent message containing part; otherwise it
     * fails and lists everything sent.
     */
    private static String sent(String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (String s : Boot.sent()) if (s.contains(part)) return s;
            Thread.sleep(50);
        }
        throw new AssertionError(part + " never sent: " + Boot.sent());
    }

    @Test
    public void getAndPostAnswerThroughOnHttpResponse() throws Exception {
        GameStatsServer.start();
        Boot.reboot(null);
        Robolectric.buildActivity(GameActivity.class).setup();
        SDKPlugin sdk = SDKPlugin.getInstance();
        assertTrue(sdk.httpGet(5, "https://roles.example/gamecomm/personalcenter/v1/getconfig?token="));
        // The id 5 given to httpGet comes back inside the callback, which is how an answer is
        // matched to its request.
        assertTrue(sent("\"id\":5").contains("resultCode"));
        assertTrue(sdk.httpPost(6, "https://collector.example/collector/game/v2/g1/mobile", "{\"a\":\"1\"}", "{\"X-Game\":\"moba\"}"));
        assertTrue(sent("\"id\":6").contains("200"));
        boolean got = false;
        // The server logs each request as path, body fields and headers on one line, so the JSON
        // body {"a":"1"} appears as a=1 and the header map as X-Game:moba; |= keeps got true once
        // any entry matched.
        for (String r : GameStatsServer.received) got |= r.endsWith("/collector/game/v2/g1/mobile a=1 X-Game:moba");
        assertTrue(GameStatsServer.received.toString(), got);
    }
}
