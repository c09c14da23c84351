/*
 * Robolectric tests of GameActivity's startup sequence and of its deep link handling. The splash
 * test waits, in both real and looper time, for a MediaView to appear under the Unity player view.
 * It then ends that view's MediaPlayer through the shadow's completion listener and checks that
 * SplashScreenOk reaches Unity only after UnityPlugin.gameStart. The deep link test starts the
 * activity with a VIEW intent and expects the URI without its scheme, both in the device event and
 * from UnityPlugin.getUri.
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import me.garlenex.moba.Video.MediaView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private static final String OK = "Device.OnDeviceEvent({\"type\":\"event\",\"event\":\"SplashScreenOk\"})";

    @Test
    public void splashEndsThenCgThenLoadingUntilGameStartThenSplashScreenOk() throws Exception {
        Boot.reboot(null);
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        MediaView video = null;
        // Polls up to 200 times at 50 ms each, about 10 s, because the video view appears only
        // after the splash timers have run.
        for (int i = 0; i < 200 && video == null; i++) {
            pump(50);
            video = find(activity.getUnityPlayer());
        }
        assertNotNull(video);
        // The player is a private field of MediaView; it is read by reflection so that its shadow
        // can fire completion directly.
        Field f = MediaView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        shadowOf((MediaPlayer) f.get(video)).invokeCompletionListener();
        pump(50);
        // Once completion has fired, the video view has been removed from the hierarchy.
        assertNull(find(activity.getUnityPlayer()));
        assertFalse(Boot.sent().contains(OK)); // the loading view stays until the game has started
        UnityPlugin.gameStart();
        pump(50);
        assertTrue(Boot.sent().contains(OK));
    }

    @Test
    public void deepLinkReachesUnity() throws Exception {
        Boot.reboot(null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garlenexmoba://room/42"));
        Robolectric.buildActivity(GameActivity.class, intent).setup();
        // The slash in the path is escaped as \/ inside the JSON, while getUri returns it
        // unescaped.
        assertTrue(Boot.sent().contains("Device.OnDeviceEvent({\"type\":\"event\",\"event\":\"ReceiveRunAppUri\",\"uri\":\"room\\/42\"})"));
        assertEquals("room/42", UnityPlugin.getUri());
    }

    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }

    /** Real time for the splash timers, looper time for animations and posts. */
    private static void pump(int ms) throws InterruptedException {
        // Advances in 25 ms steps of sleep plus looper idle, so pump(50) runs two steps; a value
        // that is not a multiple of 25 rounds up, for example pump(60) runs three steps, or 75 ms.
        for (int t = 0; t < ms; t += 25) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    private static MediaView find(View v) {
        // Depth-first search that returns the first MediaView found, or null when the subtree has
        // none.
        if (v instanceof MediaView) return (MediaView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MediaView m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
