// Plays the part of the Unity game's C# scripts: they run inside GameActivity and call SDKPlugin and
// UnityPlugin through JNI. What the project sends back to Unity is printed by the UnityPlayer stand-in.
// Between the calls it also plays the phone's player: allows what the game asks, answers the apps and
// screens the game opens, gives a GPS fix and types text.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.WeiboApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import me.garlenex.moba.GameActivity;
import me.garlenex.moba.UnityPlugin;
import me.garlenex.moba.Video.MediaView;
import me.garlenex.sdktool.SDKPlugin;
import host.MediaProvider;
import com.melsatix.monitor.NetMonitor;
import server.MonitorServer;

public class UnityScripts {
    private static final Pattern PATH = Pattern.compile("\"path\":\"([^\"]*)\"");
    private static String lastPath = "";
    private static final Set<Intent> opened = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * args: "start" (the game reports it has started: splash, CG, SplashScreenOk),
     * "battle USERID USERNAME SERVERNAME TARGETIP MAPID SECONDS" (the network monitor's heartbeat around one battle),
     * or steps separated by ";", run in order: "sdk METHOD [ARG...]" (SDKPlugin.getInstance().METHOD),
     * "device METHOD [ARG...]" (UnityPlugin's METHOD, on the game's plugin object; "@path" is the last path an answer
     * carried), and the player's "allow", "answer", "gps LATITUDE LONGITUDE", "type TEXT".
     */
    public static void main(String[] args) throws Exception {
        // the phone: the apps shared to are installed, a picture is in the gallery, the media player knows a
        // medium's length (2 s) but has no decoder
        for (String app : new String[] {"com.tencent.mobileqq", WeiboApp.PACKAGE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(app);
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        save(new FileOutputStream(new File(pictures, "beach.png")), 40, 20);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKPlugin.getInstance().init(activity);
        if (args.length == 0 || args[0].equals("start")) {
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
            MonitorServer server = MonitorServer.start("127.0.8.1", 443);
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
        // the scripts keep the last path an answer carries; the phone's recorder writes the file it records to
        final PrintStream console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                Matcher m = PATH.matcher(line);
                if (line.startsWith("UnitySendMessage") && m.find()) lastPath = m.group(1).replace("\\/", "/");
                try { // Robolectric's recorder writes nothing
                    if (line.startsWith("UnitySendMessage SDK.onMediaRecordResult") && !lastPath.isEmpty()) new File(lastPath).createNewFile();
                } catch (java.io.IOException e) {
                    super.println("recorder: " + e);
                }
            }
        });
        allow(activity); // what the game asks for at its start (location, phone state)
        opened.add(shadowOf(activity).peekNextStartedActivity());
        for (String step : String.join(" ", args).split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].equals("sdk") || words[0].equals("device")) {
                call(words[0].equals("sdk") ? SDKPlugin.getInstance() : UnityPlugin.instance(), words, activity.getUnityPlayer());
            } else if (words[0].equals("allow")) {
                allow(activity);
            } else if (words[0].equals("answer")) {
                answer(activity);
            } else if (words[0].equals("gps")) { // the phone's GPS gets a fix
                LocationManager lm = activity.getSystemService(LocationManager.class);
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(words[1]));
                fix.setLongitude(Double.parseDouble(words[2]));
                fix.setTime(System.currentTimeMillis());
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                shadowOf(lm).simulateLocation(fix);
            } else if (words[0].equals("type")) { // the player types into the input field and presses done
                EditText edit = ShadowDialog.getLatestDialog().findViewById(me.garlenex.moba.mi.R.id.edit);
                edit.setText(step.trim().substring(5));
                edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            } else {
                System.out.println("no such step: " + step.trim());
            }
            for (int i = 0; i < 60; i++) { // answers from services and servers come in their own time
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && opened.add(next)) System.out.println("phone opens " + next.toUri(0));
        }
    }

    /** One call as the scripts make it: arguments converted to the method's parameter types. */
    private static void call(Object target, String[] words, ViewGroup player) throws Exception {
        String[] values = Arrays.copyOfRange(words, 2, words.length);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(words[1]) && m.getParameterCount() == values.length) {
                Object[] in = new Object[values.length];
                for (int i = 0; i < in.length; i++) {
                    in[i] = convert(m.getParameterTypes()[i], values[i].equals("@path") ? lastPath : values[i]);
                }
                int views = player.getChildCount();
                Object result = m.invoke(target, in);
                System.out.println(words[1] + " -> " + result);
                if (player.getChildCount() != views) System.out.println("views on the Unity player: " + views + " -> " + player.getChildCount());
                Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
                if (shadowOf(vibrator).isVibrating()) System.out.println("phone vibrates " + shadowOf(vibrator).getMilliseconds() + " ms");
                return;
            }
        }
        System.out.println("no such call: " + String.join(" ", words));
    }

    /** The player allows each permission the game asks for (the phone's dialog answers the request). */
    private static void allow(Activity game) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(game).peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) {
            shadowOf(game).getNextStartedActivityForResult();
            shadowOf(game).getNextStartedActivity();
            String[] names = r.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("player allows " + Arrays.toString(names));
            shadowOf(game.getApplication()).grantPermissions(names);
            shadowOf(game).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        }
    }

    /** The app or screen the game opened last answers as it would. */
    @SuppressWarnings("unchecked")
    private static void answer(Activity game) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).getNextStartedActivity(); // the same start, in the other list
        if (r == null) {
            System.out.println("nothing to answer");
            return;
        }
        Intent i = r.intent;
        if (WeiboApp.PACKAGE.equals(i.getPackage()) && r.requestCode < 0) { // Weibo has shared and says so to the game
            BaseResponse done = new BaseResponse();
            done.transaction = i.getStringExtra("weibo_transaction");
            i = WeiboApp.reply(game, done);
        }
        ResolveInfo screen = game.getPackageManager().resolveActivity(i, 0);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) { // the camera writes a photo where it was told
            save(game.getContentResolver().openOutputStream(i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 64, 48);
            shadowOf(game).receiveResult(i, Activity.RESULT_OK, null);
        } else if (screen != null && screen.activityInfo.packageName.equals(game.getPackageName())) {
            // one of the game's own screens (an app's answer, the picker); one opened for a result hands it back
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen.activityInfo.name), i).setup().get();
            if (r.requestCode >= 0) shadowOf(game).receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } else { // another app (QQ's share, Weibo's sign-in) says OK; a sign-in gives a token
            shadowOf(game).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("access_token", UUID.randomUUID().toString()));
        }
    }

    private static void save(OutputStream out, int width, int height) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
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
        if (type == float.class) return Float.valueOf(value);
        if (type == boolean.class) return Boolean.valueOf(value);
        if (type == int[].class) return Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray();
        return value;
    }
}
