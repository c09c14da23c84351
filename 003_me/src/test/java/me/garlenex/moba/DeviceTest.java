/*
 * Drives UnityPlugin's device functions under Robolectric, against a freshly rebooted Application
 * and a GameActivity that is set up before each test. Each test arranges the phone's state through
 * shadows (memory, storage, broadcasts, location, permissions, package info). It then calls
 * UnityPlugin's static or instance methods and checks the returned value or the OnDeviceEvent and
 * other messages Boot.sent has captured. The SPLASH rule holds each test until the splash timers
 * have fired, so their posts do not leak into the next test.
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import me.garlenex.moba.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private Application app;
    private ActivityController<GameActivity> controller;

    @Before
    public void start() throws Exception {
        // reboot(null) clears the statics and reruns the Application without writing an
        // sdk_config.xml; setup then takes the activity through its creation.
        Boot.reboot(null);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    private static String event(String name) {
        return "Device.OnDeviceEvent({\"type\":\"event\",\"event\":\"" + name + "\"})";
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceFigures() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4096 << 20 is 4096 MiB in bytes. The asserts below expect results in MiB, so 4096 total
        // and 1024 available.
        mi.totalMem = 4096L << 20;
        mi.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // Registers 1024 blocks, 256 of them free and available. At 4 KiB per block that is 1024 ×
        // 4 KiB = 4 MiB total and 256 × 4 KiB = 1 MiB available, the 4 and 1 asserted below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 256, 256); // 4 KB blocks
        assertEquals(4096, UnityPlugin.getRAMTotalSize());
        assertEquals(1024, UnityPlugin.getAvailableSize());
        assertEquals(4, UnityPlugin.getROMTotalSize());
        assertEquals(1, UnityPlugin.getROMCurrentSize());
        // A path that does not exist gives 0.
        assertEquals(0, UnityPlugin.getDirectoryFreeSize("/no/such/dir"));
    }

    @Test
    public void deviceEventsReachUnity() {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Level 3 of scale 7 is 3 × 100 / 7 = 42.86, which the assert below expects truncated to
        // 42.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 7));
        // With no active network, the connectivity broadcast should read as no connection:
        // NetStateNo, a NetworkState of 0, and getNetState returning 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receivers' work and the messages that Boot.sent captures are delivered only once the
        // main looper runs.
        idle();
        assertTrue(Boot.sent().contains(event("HeadsetPlugged")));
        assertTrue(Boot.sent().contains(event("ScreenOff")));
        assertEquals(42, UnityPlugin.getBatteryPercent());
        assertTrue(Boot.sent().contains(event("NetStateNo")));
        assertTrue(Boot.sent().contains("Device.OnDeviceEvent({\"type\":\"event\",\"event\":\"NetworkState\",\"state\":0})"));
        assertEquals(0, UnityPlugin.getNetState());
    }

    @Test
    public void installPackage() throws Exception {
        // A missing file sends InstallPackageFail instead of starting an installer.
        UnityPlugin.installPackage("/no/such.apk");
        assertTrue(Boot.sent().contains(event("InstallPackageFail")));
        File apk = File.createTempFile("update", ".apk"); // outside the app's folders
        UnityPlugin.installPackage(apk.getPath());
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("file://" + apk.getPath(), i.getData().toString());
        // After handing off to the installer, the game activity finishes.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void packageChannelIsWrittenReadAndDeleted() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        // The META-INF/MANIFEST.MF and CERT.SF entries make the archive look signed. The unsigned
        // archive below holds only classes.dex, and putPackageChannel refuses it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.putNextEntry(new ZipEntry("META-INF/CERT.SF"));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        String channel = "{\"version\":\"1.0\",\"cid\":\"mi\"}";
        assertTrue(UnityPlugin.putPackageChannel(apk.getPath(), channel));
        assertEquals(channel, UnityPlugin.getPackageChannel(apk.getPath()));
        // Writing a second channel replaces the first instead of adding to it.
        assertTrue(UnityPlugin.putPackageChannel(apk.getPath(), "{\"version\":\"1.0\",\"cid\":\"x\"}"));
        assertEquals("{\"version\":\"1.0\",\"cid\":\"x\"}", UnityPlugin.getPackageChannel(apk.getPath()));
        // Opening the file with ZipFile checks that the archive is still a readable zip after the
        // writes.
        new ZipFile(apk).close();
        assertTrue(UnityPlugin.delPackageChannel(apk.getPath()));
        assertNull(UnityPlugin.getPackageChannel(apk.getPath()));
        File unsigned = File.createTempFile("unsigned", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        assertFalse(UnityPlugin.putPackageChannel(unsigned.getPath(), channel));
    }

    @Test
    public void inputFieldSendsChangeAndEnd() {
        // requestInputField posts its dialog, so the dialog shows only after the looper is idled.
        UnityPlugin.requestInputField();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EditText edit = ShadowDialog.getLatestDialog().findViewById(me.garlenex.moba.mi.R.id.edit);
        edit.setText("gg");
        // Pressing done sends both a change and an end event carrying the text, and closes the
        // dialog.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(Boot.sent().contains("Device.OnDeviceEvent({\"type\":\"inputfield\",\"event\":\"change\",\"value\":\"gg\"})"));
        assertTrue(Boot.sent().contains("Device.OnDeviceEvent({\"type\":\"inputfield\",\"event\":\"end\",\"value\":\"gg\"})"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationFromThePlatform() {
        // The fine-location grant, plus an enabled GPS provider with a last known fix, is what
        // startLocationService needs here to report status 1.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertTrue(UnityPlugin.startLocationService());
        assertEquals(1, UnityPlugin.getLocationStatus());
        // The fix comes back as given, with longitude ahead of latitude in the JSON.
        assertEquals("{\"longitude\":116.4,\"latitude\":39.9,\"success\":true}", UnityPlugin.getLocation());
        assertTrue(UnityPlugin.stopLocationService());
        assertEquals(0, UnityPlugin.getLocationStatus());
    }

    @Test
    public void permissionRequestReportsTheResult() {
        // Permission flags are OR-ed to check several permissions in one call; the check is false
        // while neither is granted.
        assertFalse(UnityPlugin.checkPermission(DeviceDefine.PERMISSION_CAMERA | DeviceDefine.PERMISSION_RECORD_AUDIO));
        UnityPlugin.requestPermission(DeviceDefine.PERMISSION_CAMERA);
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Delivering the result callback does not grant the permission by itself, so the camera
        // grant is made on the application before the result is delivered.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.get().onRequestPermissionsResult(shadowOf(controller.get()).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Boot.sent().contains("Device.PermissionUpdated()"));
        assertTrue(UnityPlugin.checkPermission(DeviceDefine.PERMISSION_CAMERA));
    }

    @Test
    public void appServices() throws Exception {
        assertTrue(UnityPlugin.copyTextToClipboard("room 42"));
        assertEquals("room 42", UnityPlugin.getTextFromClipboard());
        // runApp answers 1 for a package that is not installed.
        assertEquals(1, UnityPlugin.runApp("not.installed"));
        UnityPlugin.instance().Vibrate(300);
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("1.0.0", UnityPlugin.getVersionName());
        assertEquals(1, UnityPlugin.getVersionCode());
        // The UA ends with '|' followed by the game's package name.
        assertTrue(UnityPlugin.getDeviceUA().endsWith("|me.garlenex.moba.mi"));
        ViewGroup player = controller.get().getUnityPlayer();
        // Counts the children before ShowLoading, so the loading view is the one appended at that
        // index.
        int views = player.getChildCount();
        UnityPlugin.instance().ShowLoading(true);
        assertEquals(views + 1, player.getChildCount());
        View loading = player.getChildAt(views);
        UnityPlugin.instance().ShowLoading(false);
        // ShowLoading(false) removes that same view, so indexOfChild returns -1.
        assertEquals(-1, player.indexOfChild(loading));
        assertTrue(UnityPlugin.resetApp());
        // resetApp clears the app's user data through ActivityManager.
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void packageMd5IsComputedOnANewVersion() throws Exception {
        File apk = File.createTempFile("installed", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("abc".getBytes());
        }
        // Points the installed package's sourceDir at a 3-byte file holding "abc", so the hash is
        // taken of that file.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        // Clearing share_data makes the next activity start look like a new version, which
        // triggers the MD5 computation.
        app.getSharedPreferences("share_data", 0).edit().clear().commit();
        Robolectric.buildActivity(GameActivity.class).setup();
        // The hash is computed off the main looper, so the test polls in real time, up to 100 × 20
        // ms = 2 s, until the value is non-empty.
        for (int i = 0; i < 100 && UnityPlugin.getPackageMd5().isEmpty(); i++) Thread.sleep(20);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UnityPlugin.getPackageMd5());
        // Cross-checks the value against FileUtil.getHash with MD5 on the same file.
        assertEquals(FileUtil.getHash(apk.getPath(), "MD5"), UnityPlugin.getPackageMd5());
    }
}
