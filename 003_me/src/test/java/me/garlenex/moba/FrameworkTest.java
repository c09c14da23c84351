/*
 * Robolectric tests of the SDK layer's startup and routing. Each test boots the app with a plugin
 * XML fragment through Boot, builds GameActivity, drives SDKPlugin or the activity, and then
 * checks the strings collected in Boot.sent(). The SPLASH rule applies to every test, and the USER
 * fragment makes login report the uid p1.
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKFactory;
import me.garlenex.sdktool.SDKPlugin;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.utils.LogUtils;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    /**
     * Names the nested Boot$UserPlugin class; its account attribute p1 is the uid that getUid and
     * the login result carry afterwards.
     */
    private static final String USER = "<plugin type=\"1\" name=\"me.garlenex.moba.Boot$UserPlugin\" initIndex=\"2\" account=\"p1\"/>";

    @Test
    public void bootReadsSdkConfigAndCreatesPlugins() throws Exception {
        // the shipped assets: applicationProxyConfig.xml named the proxy, which read sdk_config.xml
        assertEquals("me.garlenex.moba.sdk.mi.MiUserSDK", SDKFactory.getInstance().getPluginConfig(1).getString("name"));
        // The config is checked before rebooting with USER, so the asserted class name comes from
        // the assets and not from this fragment.
        Boot.reboot(USER);
        assertEquals(7, SDK.getInstance().getChannel());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKPlugin.getInstance().login();
        assertEquals("p1", SDKPlugin.getInstance().getUid());
        // A successful login is sent with code 0 and the uid as sdkMsg.
        assertTrue(Boot.sent().contains("SDK.onLoginResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"p1\"})"));
        // LogUtils.e is forwarded to Unity as SDK.onLogError with the raw message, which is not
        // quoted.
        LogUtils.e("boom");
        assertTrue(Boot.sent().contains("SDK.onLogError(boom)"));
    }

    @Test
    public void initFromUnityLoadsTheConfigWhenTheApplicationChainDidNot() throws Exception {
        // Unlike the other tests, reset is followed by an explicit init(activity); login returning
        // p1 shows that this call alone loads the plugin config.
        Boot.reset(USER);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        SDKPlugin.getInstance().init(c.get());
        SDKPlugin.getInstance().login();
        assertEquals("p1", SDKPlugin.getInstance().getUid());
    }

    @Test
    public void keyReleaseAndLongPressReachTheirOwnListeners() throws Exception {
        Boot.reboot(null);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final StringBuilder seen = new StringBuilder();
        SDK.getInstance().addActivityListener(new ActivityListener() {
            public boolean onKeyDown(int k, KeyEvent e) { seen.append("down "); return true; }
            public boolean onKeyUp(int k, KeyEvent e) { seen.append("up "); return true; }
            public boolean onKeyLongPress(int k, KeyEvent e) { seen.append("long "); return true; }
        });
        KeyEvent e = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        // Only the release and the long press are delivered, so onKeyDown must stay silent.
        activity.onKeyUp(e.getKeyCode(), e);
        activity.onKeyLongPress(e.getKeyCode(), e);
        // Each callback appends its own word once, so an extra down callback or a duplicate would
        // change the "up long " string.
        assertEquals("up long ", seen.toString());
    }

    @Test
    public void permissionSettingReportsOnceOnReturn() throws Exception {
        Boot.reboot(null);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        // One request is followed by two returns to the app; after idling the main looper, exactly
        // one PermissionUpdated message must exist, so the second resume must not report again.
        UnityPlugin.gotoPermissionSetting();
        c.pause().resume();
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        int n = 0;
        for (String s : Boot.sent()) if (s.startsWith("Device.PermissionUpdated")) n++;
        assertEquals(1, n);
    }
}
