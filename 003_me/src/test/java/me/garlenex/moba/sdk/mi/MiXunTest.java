/*
 * Runs SDKPlugin's chat and voice features against a second MsgSdkManager in the same process
 * acting as user u2. Before each test, MiXunSDKMgr's instance is nulled, the chain is rebooted,
 * RECORD_AUDIO is granted and GameActivity is built. u2's callbacks are dynamic proxies that log
 * into other, so what reaches u2 can be asserted. One test exchanges text, pulls old messages,
 * then records and plays a clip; the other has both users in conference 42.
 */
package me.garlenex.moba.sdk.mi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.mi.mimsgsdk.IMXMsgCallback;
import com.mi.mimsgsdk.MsgSdkManager;
import com.mi.mimsgsdk.message.TextBody;
import com.mi.mimsgsdk.service.aidl.MiMessage;
import com.mi.mimsgsdk.voip.MiEngineCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.garlenex.moba.Boot;
import me.garlenex.moba.GameActivity;
import me.garlenex.sdktool.SDKPlugin;

/** Text/voice chat and the voice conference, with a second local user of the chat service. */
@RunWith(RobolectricTestRunner.class)
public class MiXunTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    /**
     * User u1's login fields as JSON; talkInitSDK and voipInitSDK both take this string.
     */
    private static final String ME = "{\"gUid\":\"u1\",\"pSkey\":\"k\",\"b2Token\":\"t1\",\"pId\":\"p1\"}";
    private final SDKPlugin sdk = SDKPlugin.getInstance();
    private final List<String> other = new ArrayList<>();
    private Application app;

    @Before
    public void boot() throws Exception {
        Field f = MiXunSDKMgr.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Boot.reboot(null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * Polls up to 100 × 20 ms, about 2 s, returning the first sent text containing part; otherwise
     * it fails and lists what was sent.
     */
    private static String sent(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (String s : Boot.sent()) if (s.contains(part)) return s;
            Thread.sleep(20);
        }
        throw new AssertionError(part + " never sent: " + Boot.sent());
    }

    /** Another user of the service: records what reaches it as "method arg". */
    @SuppressWarnings("unchecked")
    private <T> T user(Class<T> type) {
        // Every call on the proxy logs its method name and last argument; a MiMessage is logged by
        // its TextBody text, so only text bodies are expected. Boolean methods return true so the
        // caller sees success; all others return null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object last = a == null ? null : a[a.length - 1];
            other.add(m.getName() + " " + (last instanceof MiMessage ? ((TextBody) ((MiMessage) last).body).text : last));
            return m.getReturnType() == boolean.class ? true : null;
        });
    }

    @Test
    public void textAndVoiceMessagesBetweenUsers() throws Exception {
        assertTrue(sdk.talkInitSDK(ME));
        sent("SDK.onTalkInitResult({\"code\":0");
        MsgSdkManager u2 = new MsgSdkManager(app);
        // u2 signs in under the same app id "app-id" as the game, with its own key, token and pid.
        u2.init("u2", "k2", "app-id", "t2", "p2", user(IMXMsgCallback.class));
        ShadowLooper.idleMainLooper();
        MiMessage hello = new MiMessage();
        hello.from = "u2";
        hello.to = "u1";
        hello.bodyType = 1;
        hello.body = new TextBody();
        ((TextBody) hello.body).text = "hello u1";
        u2.sendMessage(1, hello, 3000);
        // u2's text must appear in a callback sent to the game for u1.
        sent("hello u1");
        assertTrue(sdk.talkSendMessage("{\"msgId\":\"5\",\"from\":\"u1\",\"to\":\"u2\",\"type\":1,\"content\":\"hi u2\",\"channel\":1}"));
        sent("SDK.onTalkSendMessageResult({\"code\":0");
        // u1's message reaches u2's proxy as onReceiveMessage followed by its text.
        assertTrue(other.contains("onReceiveMessage hi u2"));
        assertTrue(sdk.talkPullUserOldMessage("0", 5));
        // Pulling from "0" with count 5 must replay "hi u2" through onTalkReceiveMessage.
        assertTrue(sent("hi u2").contains("onTalkReceiveMessage"));

        assertTrue(sdk.talkStartRecord());
        // One second of simulated time passes between starting and stopping the recording.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(sdk.talkStopRecord());
        String record = sent("SDK.onTalkRecordResult({\"code\":0");
        // Extracts recordUrl from the callback JSON and turns the escaped \/ back into / so the
        // path can be handed back to talkPlayVoice.
        String path = record.replaceAll(".*\"recordUrl\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        assertTrue(sdk.talkPlayVoice(path));
        assertTrue(sdk.talkStopVoice());
        sent("SDK.onTalkPlayVoiceResult({\"code\":0");
        // No play result with code -1 may have been sent at any point.
        assertTrue(!Boot.sent().toString().contains("SDK.onTalkPlayVoiceResult({\"code\":-1"));
    }

    @Test
    public void conferenceReportsJoinsMicAndSpeakers() throws Exception {
        assertTrue(sdk.voipInitSDK(ME));
        sent("SDK.onVoipInitResult({\"code\":0");
        assertTrue(sdk.voipEnterConference("42"));
        sent("SDK.onVoipJoinResult({\"code\":0");
        MsgSdkManager u2 = new MsgSdkManager(app);
        u2.init("u2", "k2", "app-id", "t2", "p2", user(IMXMsgCallback.class));
        u2.voipMsgSdkInit(user(MiEngineCallback.class), app);
        ShadowLooper.idleMainLooper();
        // u2 enters the conference by number 42, while u1 passed "42" as a string.
        u2.enterConference(42);
        sent("SDK.onVoipOtherJoin(u2");
        u2.openMic();
        // Volume indication with 200 and 3; the speakers callback must then list u2.
        assertTrue(sdk.voipEnableAudioVolumeIndication(200, 3));
        sent("SDK.onVoipUserChangeMicState({\"gUid\":\"u2\",\"isMute\":false}");
        sent("SDK.onVoipOtherSpeaks({\"speakers\":[{\"uid\":\"u2\"");
        assertTrue(sdk.voipExitConference());
        sent("SDK.onVoipLeaveResult({\"code\":0");
        // u2's engine callback sees u1 leave after voipExitConference.
        assertTrue(other.contains("onUserLeave u1"));
    }
}
