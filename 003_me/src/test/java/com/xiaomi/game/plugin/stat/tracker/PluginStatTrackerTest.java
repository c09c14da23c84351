/*
 * Checks that constructing a PluginStatTracker reports an init event to the stats service.
 * Robolectric binds the service intent to a local IMiGamePluginStat stub, which records the
 * arguments of each reportEvent call, and the test pumps the main looper until one call arrives.
 */
package com.xiaomi.game.plugin.stat.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;
import com.xiaomi.gamecenter.migame.aidl.IMiGamePluginStat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginStatTrackerTest {
    @Test
    public void initEventGoesToTheGameCenterService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuffer events = new StringBuffer();
        CountDownLatch reported = new CountDownLatch(1);
        Intent intent = new Intent("com.xiaomi.gamecenter.for3thd.migame.IMiGamePluginStat").setPackage("com.xiaomi.gamecenter");
        // Any bindService whose intent matches this action and package connects to the stub below
        // instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.xiaomi.gamecenter", "StatService"), new IMiGamePluginStat.Stub() {
                    @Override
                    public int reportEvent(String appId, String packageName, String event, String channelId) {
                        events.append(appId).append('/').append(packageName).append('/').append(event).append('/').append(channelId);
                        reported.countDown();
                        return 0;
                    }
                });
        new PluginStatTracker(new MiGamePluginStatConfig(app, "2882303761", "mi", "1.0", false));
        // Runs up to 100 rounds of idling the main looper and waiting 50 ms, about 5 s in all, and
        // stops as soon as the latch reaches zero.
        for (int i = 0; i < 100 && reported.getCount() > 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            reported.await(50, TimeUnit.MILLISECONDS);
        }
        // The stub joins its four arguments with '/', so the expected value is the app id, this
        // app's package, migame_init and "mi", in that order.
        assertEquals("2882303761/" + app.getPackageName() + "/migame_init/mi", events.toString());
    }
}
