/*
 * Robolectric tests that boot GameActivity with a single plugin entry and drive each service
 * through SDKPlugin. The entry is built by plugin(type, name, initIndex), and start reboots with
 * it before building the activity. Results are checked in the messages from Boot.sent(), in
 * Android shadows such as the vibrator and started activities, or in files the plugins write. Two
 * helpers support the assertions: sentLive filters the live-stream results in order, and
 * plugin(Object) reads the plugin instance a proxy holds.
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garlenex.moba.sdk.standin.ShopService;
import me.garlenex.sdktool.SDKPlugin;
import me.garlenex.sdktool.sdkProxy.ShopSDK;

@RunWith(RobolectricTestRunner.class)
public class PluginTypesTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private static String plugin(int type, String name, int initIndex) {
        // The name is prefixed with me.garlenex.moba.sdk., so callers pass only the rest. For
        // example, plugin(15, "garlenex.GarlenexFileExploreSDK", 2) yields type 15, name
        // me.garlenex.moba.sdk.garlenex.GarlenexFileExploreSDK and initIndex 2.
        return "<plugin type=\"" + type + "\" name=\"me.garlenex.moba.sdk." + name + "\" initIndex=\"" + initIndex + "\"/>";
    }

    private static GameActivity start(String plugins) throws Exception {
        // Every call reboots, so each test runs with only its own plugin configured.
        Boot.reboot(plugins);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void accelerationTakesTheUserTokenThenEnables() throws Exception {
        start(plugin(4, "standin.AccelerationService", 2));
        SDKPlugin sdk = SDKPlugin.getInstance();
        // Enabling before init and before a token fails: isEnableAcceleration stays false and a -1
        // result with "no user token" is sent.
        sdk.enableAcceleration();
        assertFalse(sdk.isEnableAcceleration());
        // The sequence init, then token, then enable succeeds; the token result echoes the user
        // name as sdkMsg.
        sdk.initAcceleration();
        sdk.setAccelerationUserToken("user7", "token7");
        sdk.enableAcceleration();
        assertTrue(sdk.isEnableAcceleration());
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onAccelerationSetTokenResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"user7\"})"));
        assertTrue(Boot.sent().contains("SDK.onAccelerationResult({\"code\":-1,\"sdkCode\":0,\"sdkMsg\":\"no user token\"})"));
        assertTrue(Boot.sent().contains("SDK.onAccelerationResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"enabled\"})"));
    }

    @Test
    public void gamepadKeysAndSticksReachUnityAndVibrate() throws Exception {
        GameActivity activity = start(plugin(5, "standin.GamepadDevice", 1));
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        activity.onKeyDown(down.getKeyCode(), down);
        // The result is true although B is not held, so isKeyDown reports whether any listed code
        // is down.
        assertTrue(SDKPlugin.getInstance().isKeyDown(new int[] {KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_A}));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        activity.onKeyUp(up.getKeyCode(), up);
        assertFalse(SDKPlugin.getInstance().isKeyDown(new int[] {KeyEvent.KEYCODE_BUTTON_A}));
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
        // A one-pointer move from a joystick source with X set to 0.5 and Y left at 0.
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
        activity.onGenericMotionEvent(stick);
        SDKPlugin.getInstance().vibrateGamepad(120, 0.5f);

        // 96 is KEYCODE_BUTTON_A; KeyEvent 0 with pressure 1 is the press and 1 with pressure 0 is
        // the release, matching Android's ACTION_DOWN and ACTION_UP values.
        assertTrue(Boot.sent().contains("SDK.onGamepadKeyEvent({\"KeyCode\":96,\"KeyEvent\":0,\"KeyPressure\":1})"));
        assertTrue(Boot.sent().contains("SDK.onGamepadKeyEvent({\"KeyCode\":96,\"KeyEvent\":1,\"KeyPressure\":0})"));
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onGamepadJoystickEvent({\"JoystickIndex\":0,\"JoystickX\":0.5,\"JoystickY\":0})"));
        // The first argument of vibrateGamepad, 120, reaches the device vibrator as milliseconds.
        assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void crashReportsGoOutWithUserParamsOnlyWhileEnabled() throws Exception {
        start(plugin(8, "standin.CrashReportService", 2));
        SDKPlugin sdk = SDKPlugin.getInstance();
        sdk.addCrashLogUserParams("role", "r1");
        // Only this upload may reach crashlog.txt. Its first line joins the title with the user
        // params printed as a map, the stack follows on its own line, and the upload after
        // disableCrashLog must leave the file unchanged.
        sdk.uploadLog("NullPointerException", "at Game.update");
        sdk.disableCrashLog();
        assertFalse(sdk.isEnableCrashLog());
        sdk.uploadLog("Dropped", "while disabled");
        String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashlog.txt").toPath()));
        assertEquals("NullPointerException {role=r1}\nat Game.update\n", log);
    }

    @Test
    public void liveOpensWithCameraTakesTheMicAndEnds() throws Exception {
        start(plugin(10, "standin.LiveStreamService", 2));
        SDKPlugin sdk = SDKPlugin.getInstance();
        // Asking for the mic before going live is refused with -1 "not live". Opening live sends
        // both the live and the camera results, after which the mic request succeeds.
        sdk.openLivePushMic();
        sdk.openLivePush();
        sdk.openLivePushMic();
        sdk.destroyLivePush();
        // sentLive keeps the order of sending, so this comparison checks the sequence as well as
        // the content.
        assertEquals(java.util.Arrays.asList(
                "SDK.onOpenLiveMicResult({\"code\":-1,\"sdkCode\":0,\"sdkMsg\":\"not live\"})",
                "SDK.onOpenLiveResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"live\"})",
                "SDK.onOpenLiveCameraResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"camera\"})",
                "SDK.onOpenLiveMicResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"mic on\"})",
                "SDK.onEndLiveResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"ended\"})"), sentLive());
    }

    @Test
    public void filePickerCopiesTheChosenFileOrReportsCancel() throws Exception {
        GameActivity activity = start(plugin(15, "garlenex.GarlenexFileExploreSDK", 2));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "save.txt");
        try (FileWriter w = new FileWriter(picked)) {
            w.write("slot 1");
        }
        // With the extension txt the picker intent asks for text/plain. The chosen file is copied
        // into a folder, named by the first argument, under the external files dir.
        SDKPlugin.getInstance().fileOpenExplore("saves", "txt");
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("text/plain", asked.getType());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File copy = new File(activity.getExternalFilesDir(null), "saves/save.txt");
        assertEquals("slot 1", new String(Files.readAllBytes(copy.toPath())));
        // Slashes in the absolute path are escaped as \/ in the JSON, so the expected string
        // escapes them the same way.
        assertTrue(Boot.sent().contains("SDK.onOpenFileExplore({\"code\":0,\"path\":\"" + copy.getAbsolutePath().replace("/", "\\/") + "\"})"));

        // A cancelled pick with no data reports code -2 and an empty path.
        SDKPlugin.getInstance().fileOpenExplore("saves", "");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(Boot.sent().contains("SDK.onOpenFileExplore({\"code\":-2,\"path\":\"\"})"));
    }

    @Test
    public void shopOpensAndClosesAndSellsNothing() throws Exception {
        start(plugin(23, "standin.ShopService", 2));
        assertTrue(SDKPlugin.getInstance().shopIsSupport());
        SDKPlugin.getInstance().shopOpen();
        // open is read from the ShopService instance that the ShopSDK proxy holds, so the flag
        // shows that shopOpen and shopClose reached the plugin.
        assertTrue(((ShopService) plugin(ShopSDK.getInstance())).open);
        SDKPlugin.getInstance().shopClose();
        assertFalse(((ShopService) plugin(ShopSDK.getInstance())).open);
    }

    private static java.util.List<String> sentLive() {
        java.util.List<String> live = new java.util.ArrayList<>();
        for (String s : Boot.sent()) {
            // Keeps SDK.on messages that contain Live but drops SDK.onLog ones, whose free text
            // could also contain that word.
            if (s.startsWith("SDK.on") && s.contains("Live") && !s.startsWith("SDK.onLog")) live.add(s);
        }
        return live;
    }

    private static Object plugin(Object proxy) throws Exception {
        // plugin is declared on BaseSDKProxy, so the field is looked up there and then read from a
        // subclass instance such as ShopSDK.
        java.lang.reflect.Field f = me.garlenex.sdktool.sdkProxy.BaseSDKProxy.class.getDeclaredField("plugin");
        f.setAccessible(true);
        return f.get(proxy);
    }
}
