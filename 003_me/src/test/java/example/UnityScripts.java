// Plays the part of the Unity game's C# scripts: they run inside GameActivity and call SDKPlugin and
// UnityPlugin through JNI. What the project sends back to Unity is printed by the UnityPlayer stand-in.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import me.garlenex.moba.GameActivity;
import me.garlenex.moba.UnityPlugin;
import me.garlenex.moba.Video.MediaView;
import me.garlenex.sdktool.SDKPlugin;
import com.melsatix.monitor.NetMonitor;
import server.MonitorServer;

public class UnityScripts {
    /**
     * args: "start" (the game reports it has started: splash, CG, SplashScreenOk),
     * "sdk METHOD [ARG...]" (SDKPlugin.getInstance().METHOD), "device METHOD [ARG...]" (UnityPlugin.METHOD) or
     * "battle USERID USERNAME SERVERNAME TARGETIP MAPID SECONDS" (the network monitor's heartbeat around one battle).
     */
    public static void main(String[] args) throws Exception {
        server.GameStatsServer.start(); // the statistics, role-config and collector servers, on loopback
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKPlugin.getInstance().init(activity);
        if (args.length == 0 || args[0].equals("start")) {
            // the phone's media player knows the intro video's length; it has no video decoder
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
            UnityPlugin.gameStart();
            MediaView video = null;
            for (int i = 0; i < 200 && video == null; i++) { // the splash's own timers run in real time
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                video = find(activity.getUnityPlayer());
            }
            System.out.println("intro video shown: " + (video != null));
            if (video != null) { // the video plays to its end
                Field player = MediaView.class.getDeclaredField("mMediaPlayer");
                player.setAccessible(true);
                shadowOf((MediaPlayer) player.get(video)).invokeCompletionListener();
                shadowOf(Looper.getMainLooper()).idle();
            }
            return;
        }
        if (args[0].equals("battle")) { // the network monitor around one battle, with its service on loopback
            MonitorServer server = MonitorServer.start("127.0.8.1", 80);
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            SDKPlugin sdk = SDKPlugin.getInstance();
            sdk.setUserInfo(args[1], args[2], args[3]);
            Thread.sleep(1000); // the loading screen
            sdk.setBattleInfo(args[4], Long.parseLong(args[5]));
            System.out.println("battleStart -> " + sdk.battleStart());
            Thread.sleep(Long.parseLong(args[6]) * 1000);
            System.out.println("battleEnd -> " + sdk.battleEnd());
            Thread.sleep(1000);
            NetMonitor.getInstance().destroy();
            server.stop();
            return;
        }
        Object target = args[0].equals("sdk") ? SDKPlugin.getInstance() : null;
        Class<?> cls = target != null ? SDKPlugin.class : UnityPlugin.class;
        String[] values = Arrays.copyOfRange(args, 2, args.length);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(args[1]) && m.getParameterCount() == values.length
                    && (target != null || Modifier.isStatic(m.getModifiers()))) {
                Object[] in = new Object[values.length];
                for (int i = 0; i < in.length; i++) in[i] = convert(m.getParameterTypes()[i], values[i]);
                Object result = m.invoke(target, in);
                for (int i = 0; i < 60; i++) { // answers from services and servers come in their own time
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                System.out.println(args[1] + " -> " + result);
                return;
            }
        }
        System.out.println("no such call: " + String.join(" ", args));
    }

    private static MediaView find(View v) {
        if (v instanceof MediaView) return (MediaView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MediaView m = find(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.valueOf(value);
        if (type == long.class) return Long.valueOf(value);
        if (type == boolean.class) return Boolean.valueOf(value);
        return value;
    }
}
