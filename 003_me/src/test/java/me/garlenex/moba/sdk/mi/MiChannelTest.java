/*
 * Calls SDKPlugin the way Unity does and checks the callback strings in Boot.sent() for login,
 * logout, pay, channel info, page analytics, push and WeChat sign-in. Before each test, the plugin
 * singletons are nulled by reflection, MiCommplatform's paid flag and login answer are reset, and
 * the chain is rebooted. Outcomes are steered through MiCommplatform.setPaid and setLoginAnswer
 * rather than real user input.
 */
package me.garlenex.moba.sdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.CpUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.garlenex.moba.Boot;
import me.garlenex.moba.GameActivity;
import me.garlenex.moba.mi.wxapi.WXEntryActivity;
import me.garlenex.sdk.wechat.WXOAuth;
import me.garlenex.sdktool.SDKPlugin;

/** The Xiaomi channel plugins as the shipped sdk_config.xml names them, called the way Unity calls SDKPlugin. */
@RunWith(RobolectricTestRunner.class)
public class MiChannelTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private final SDKPlugin sdk = SDKPlugin.getInstance();

    /** Fresh plugin singletons, then the Application chain again. */
    @Before
    public void boot() throws Exception {
        // Each entry is "class.field". Splitting at the last dot gives the class name and the
        // static field, which is set to null so no plugin state carries over from an earlier test.
        for (String n : new String[] {"me.garlenex.moba.sdk.mi.MiSDK.instance", "me.garlenex.moba.sdk.mi.MiPushMgr.instance",
                "me.garlenex.sdk.wechat.WXCallbackProxy._instance", "com.xiaomi.gamecenter.sdk.MiCommplatform.instance"}) {
            int dot = n.lastIndexOf('.');
            Field f = Class.forName(n.substring(0, dot)).getDeclaredField(n.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        // Defaults are unpaid and login answer 0; tests change them.
        MiCommplatform.setPaid(false);
        MiCommplatform.setLoginAnswer(0);
        Boot.reboot(null);
    }

    /**
     * A single check with no polling: one drain of the main looper, then a search by prefix, so
     * callers rely on callbacks already posted to the main looper.
     */
    private static boolean sent(String prefix) {
        ShadowLooper.idleMainLooper();
        for (String s : Boot.sent()) if (s.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void loginAndLogout() {
        Robolectric.buildActivity(GameActivity.class).setup();
        sdk.login();
        assertTrue(sent("SDK.onLoginResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"MiSDK Login Success\"}"));
        assertTrue(sdk.isLogin());
        // The uid must be a plain decimal long; parsing and printing it must give the same string,
        // so no leading zeros or plus sign.
        assertEquals(String.valueOf(Long.parseLong(sdk.getUid())), sdk.getUid());
        // The session id begins with the channel app id "app-id" and a dash.
        assertTrue(sdk.getSid().startsWith("app-id-"));
        sdk.logout();
        assertTrue(sent("SDK.onLogoutResult({\"code\":-1,\"sdkCode\":0"));
        // Login answer -12 from the platform reaches the game as code -4 with sdkCode -12 and the
        // Cancel message.
        MiCommplatform.setLoginAnswer(-12);
        sdk.switchLogin();
        sdk.login();
        assertTrue(sent("SDK.onLoginResult({\"code\":-4,\"sdkCode\":-12,\"sdkMsg\":\"MiSDK Login Cancel\"}"));
    }

    @Test
    public void loginUnansweredTimesOutAfter15sInForeground() {
        // login is called before any activity exists. After setup, advancing the clock 16 s, past
        // the 15 s limit, must fire the timeout answer with code -1.
        sdk.login();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(sent("SDK.onLoginResult({\"code\":-1,\"sdkCode\":-1,\"sdkMsg\":\"15s TimeOut\"}"));
    }

    @Test
    public void payAnswersUnpaidUnlessBillingSaysPaid() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The same order is paid twice; only the billing flag differs between the two calls.
        String order = "{\"payOrderId\":\"o1\",\"payAmount\":650,\"roleId\":\"r\",\"roleLevel\":3,\"roleVip\":1,\"coinBalance\":9}";
        sdk.pay(order);
        // Unpaid gives code -4 with sdkCode -18004; paid gives code 0.
        assertTrue(sent("SDK.onPayResult({\"code\":-4,\"sdkCode\":-18004"));
        MiCommplatform.setPaid(true);
        sdk.pay(order);
        assertTrue(sent("SDK.onPayResult({\"code\":0,\"sdkCode\":0"));
    }

    @Test
    public void channelInfoExitAndPageAnalytics() {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("mi", sdk.getChannelName());
        assertEquals(1, sdk.getChannelID());
        assertEquals("app-id", sdk.getChannelAppId());
        // reqExitGame returns false for this channel.
        assertTrue(!sdk.reqExitGame());
        // Pausing the activity records exactly one page view whose name starts with
        // "GameActivity:".
        c.pause();
        assertEquals(1, MiStatInterface.pageViews.size());
        assertTrue(MiStatInterface.pageViews.get(0).startsWith("GameActivity:"));
    }

    @Test
    public void pushResultsArriveThroughTheReceiver() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Adding a tag before registration returns false; the same call succeeds after
        // pushRegister.
        assertTrue(!sdk.pushAddTag("t0"));
        assertTrue(sdk.pushSetUserAccount("acc"));
        assertTrue(sdk.pushRegister());
        assertTrue(sent("SDK.onPushRegisterResult({\"code\":0"));
        assertTrue(sent("SDK.onPushSetAccountResult({\"code\":0"));
        assertTrue(sdk.pushAddTag("t1"));
        assertTrue(sent("SDK.onPushAddTagResult({\"code\":0"));
        assertTrue(sdk.pushPausePush());
        // Pausing push sets the accept window to 00:00-00:00. Unsetting restores the whole day,
        // 00:00-23:59, once the main looper has run.
        assertEquals("00:00-00:00", MiPushClient.getAcceptTime());
        assertTrue(sdk.pushUnsetReceiveTime());
        ShadowLooper.idleMainLooper();
        assertEquals("00:00-23:59", MiPushClient.getAcceptTime());
    }

    @Test
    public void weChatSignInCodeReachesTheGameCenter() {
        Robolectric.buildActivity(GameActivity.class).setup();
        final StringBuilder got = new StringBuilder();
        // The callback collects the code passed on to the game center.
        MiCommplatform.registerWxCpCallBack(new CpUtils() {
            @Override
            public void onWxLoginSuccess(String code) {
                got.append(code);
            }
        });
        assertTrue(WXOAuth.getInstance(RuntimeEnvironment.getApplication()).oAuthByWeiXin());
        // The activity oAuthByWeiXin started is replayed into WXEntryActivity as the WeChat
        // answer, which must deliver a non-empty code.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertTrue(got.length() > 0);
        WXOAuth.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }
}
