import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mi.gamesdk.ane.MiGameSDKExtension;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AirExtensionsTest {
    private Activity activity;
    private FREContext fish;
    private FREContext mi;
    private HttpServer server;
    private String url;
    private final Map<FREContext, Map<String, FREFunction>> functions = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        FREContext.events.clear();
        MiCommplatform.setPaid(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fish = new SmallFishExtension().createContext("");
        fish.setActivity(activity);
        mi = new MiGameSDKExtension().createContext("");
        mi.setActivity(activity);
        server = FileServer.start(0, new File("src/test/resources/www"));
        url = "http://update.example:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String call(FREContext context, String name, String... args) throws Exception {
        FREObject[] in = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            in[i] = FREObject.newObject(args[i]);
        }
        // the runtime asks a context for its functions once
        return String.valueOf(functions.computeIfAbsent(context, FREContext::getFunctions).get(name).call(context, in));
    }

    /** Serves the main thread until an event with this code has come; returns the events so far. */
    private String await(String code) throws InterruptedException {
        for (int i = 0; i < 500 && !String.join("\n", FREContext.events).contains(code + " "); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.join("\n", FREContext.events);
    }

    private String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void miInitLoginPay() throws Exception {
        call(mi, "initSDK", "4630");
        call(mi, "initSDK", "4630", "key");
        assertEquals("InitBack {\"type\":\"InitBack\",\"data\":{\"succ\":false}}\n"
                + "InitBack {\"type\":\"InitBack\",\"data\":{\"succ\":true}}", await("InitBack"));

        FREContext.events.clear();
        assertEquals("true", call(mi, "login"));
        call(mi, "login"); // tapped twice: both answers reach AIR
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FREContext.events.size());
        assertTrue(FREContext.events.get(1).matches("LoginBack .*\"succ\":true,\"sid\":\"\\d+\",\"session\":\"4630-\\d+-\\d+\".*"));

        String[] pay = {"", "", "6", "", "r1", "hero", "12", "info", "", "ord1", "", "", "2", "", "guild", "s1", "100"};
        call(mi, "payMoney", pay);
        MiCommplatform.setPaid(true);
        call(mi, "payMoney", pay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PayBack {\"type\":\"PayBack\",\"data\":{\"succ\":false}}", FREContext.events.get(2));
        assertEquals("PayBack {\"type\":\"PayBack\",\"data\":{\"succ\":true}}", FREContext.events.get(3));
    }

    @Test
    public void updatePatchesAssetsIntoCache() throws Exception {
        call(fish, "update_function", url + "patch.zip");
        String events = await("PATCH_COMPLETE");
        assertTrue(events, events.contains("PROGRESS 100\n"));
        assertTrue(events, events.endsWith("PATCH_PROGRESS 0/2\nPATCH_PROGRESS 1/2\nPATCH_PROGRESS 2/2\nPATCH_COMPLETE SUCESS"));
        File cache = activity.getCacheDir();
        assertEquals("version=1.0.1\n", read(cache, "version.txt"));
        assertEquals("level=2\n", read(cache, "levels/level2.txt"));
        assertFalse(new File(activity.getFilesDir(), "_0_version.txt").exists());
    }

    @Test
    public void failedPatchReportsDownFailNotComplete() throws Exception {
        File www = Files.createTempDirectory("www").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(www, "bad.zip")))) {
            zip.putNextEntry(new ZipEntry("update/version.txt"));
            zip.write("not a patch".getBytes());
        }
        server.stop(0);
        server = FileServer.start(0, www);
        call(fish, "update_function", "http://update.example:" + server.getAddress().getPort() + "/bad.zip");
        String events = await("DOWN_FAIL");
        assertTrue(events, events.contains("PATCH_PROGRESS 0/1\nDOWN_FAIL "));
        assertFalse(events, events.contains("PATCH_COMPLETE"));
    }

    @Test
    public void failedUpdateDownloadReportsDownFail() throws Exception {
        assertDownFail("update_function", "missing.zip", "patch.zip");
    }

    /** A missing file answers DOWN_FAIL 404; with the server down, one that is there answers DOWN_FAIL 0. */
    private void assertDownFail(String function, String missing, String present) throws Exception {
        call(fish, function, url + missing);
        assertEquals("DOWN_FAIL 404", await("DOWN_FAIL"));
        FREContext.events.clear();
        server.stop(0);
        call(fish, function, url + present);
        assertEquals("DOWN_FAIL 0", await("DOWN_FAIL"));
    }

    @Test
    public void downloadsApkAndOpensInstaller() throws Exception {
        call(fish, "downAndOpenApk_function", url + "game.apk");
        await("APK_PROGRESS");
        Intent open = shadowOf(activity).getNextStartedActivity();
        File apk = new File(Environment.getExternalStorageDirectory(), "updateKaoi/air.com.letoge.rxzc.mi.apk");
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertEquals(apk.getPath(), open.getData().getPath());
        assertEquals("placeholder apk\n", read(apk, ""));
    }

    @Test
    public void failedApkDownloadReportsDownFail() throws Exception {
        assertDownFail("downAndOpenApk_function", "missing.apk", "game.apk");
    }

    @Test
    public void copyAndDeleteFiles() throws Exception {
        call(fish, "copy_function", "version.txt");
        File cache = activity.getCacheDir();
        assertEquals("version=1.0.0\n", read(cache, "version.txt"));
        call(fish, "del_function", cache.getPath());
        assertFalse(new File(cache, "version.txt").exists());
        assertTrue(cache.isDirectory());
    }

    @Test
    public void dataNetAndMeta() throws Exception {
        assertEquals("", call(fish, "data_function", "get", "lv"));
        assertEquals("3", call(fish, "data_function", "set", "lv", "3"));
        assertEquals("3", call(fish, "data_function", "get", "lv"));
        assertEquals("{\"net\":true,\"wifi\":false}", call(fish, "net_function"));
        assertEquals("xiaomi", call(fish, "meta_function", "channel"));
        assertEquals("10", call(fish, "meta_function", "channel_id"));
    }
}
