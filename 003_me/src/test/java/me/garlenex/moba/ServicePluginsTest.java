/*
 * Robolectric tests of service plugins that work through Android screens and system services: web
 * pages, a customer service chat, the photo album and camera, location, and voice recording with
 * playback. start boots one plugin entry with initIndex 1, appends extra attributes as raw XML,
 * and builds GameActivity. The tests move the main looper with idle and answer started activities
 * and permission requests through the activity shadow. They then check both the SDKPlugin return
 * values and the messages in Boot.sent().
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.MediaProvider;

import me.garlenex.moba.mi.R;
import me.garlenex.moba.sdk.x5.BrowserActivity;
import me.garlenex.sdktool.SDKPlugin;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ServicePluginsTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private static GameActivity start(int type, String name, String keys) throws Exception {
        // keys is inserted verbatim into the element, so it must be complete attribute text such
        // as destroyWhileHide="false".
        Boot.reboot("<plugin type=\"" + type + "\" name=\"me.garlenex.moba.sdk." + name + "\" initIndex=\"1\" " + keys + "/>");
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Even idle(0) runs the tasks already due on the main looper, which is how the tests flush
        // UI work that the plugins post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void webPagesShowAsOverlayAndAsBrowserScreen() throws Exception {
        GameActivity activity = start(14, "x5.X5WebSDK", "destroyWhileHide=\"false\"");
        SDKPlugin sdk = SDKPlugin.getInstance();
        // With first argument 1 the page loads into a view inside GameActivity; with 2, further
        // down, it opens BrowserActivity instead.
        assertTrue(sdk.webLoadUrl(1, "http://page.example/overlay"));
        idle(0);
        View page = activity.findViewById(R.id.inner_webview);
        assertEquals("http://page.example/overlay", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());
        // The overlay is the web view's grandparent, and its visibility is what webLoadUrl and
        // webHide switch.
        View overlay = (View) page.getParent().getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The second argument becomes the inner layout's topMargin, 20 here, and the margin is
        // still set after the page is hidden.
        assertTrue(sdk.webSetInnerMargins(10, 20, 30, 40));
        assertTrue(sdk.webHide(1));
        idle(0);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.webview_inner_layout).getLayoutParams()).topMargin);
        assertEquals(View.GONE, overlay.getVisibility());

        assertTrue(sdk.webLoadUrl(2, "http://page.example/full"));
        idle(0);
        // The started intent is replayed into a Robolectric BrowserActivity, and idle(20) gives it
        // time to add its web view as the first child of webView1.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        idle(20);
        ViewGroup frame = browser.get().findViewById(R.id.webView1);
        assertEquals("http://page.example/full", shadowOf((android.webkit.WebView) frame.getChildAt(0)).getLastLoadedUrl());
        assertTrue(sdk.webHide(2));
        idle(0);
        // finish only marks the browser screen, so the controller runs pause, stop and destroy
        // before the show and hide messages are checked.
        assertTrue(browser.get().isFinishing());
        browser.pause().stop().destroy();
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onWebBrowserShow()"));
        assertTrue(Boot.sent().contains("SDK.onWebBrowserHide()"));
    }

    @Test
    public void customerServiceChatOpensWithTheManifestKeyAndTheUsersDetails() throws Exception {
        start(20, "sobot.SobotPlayerServiceSDK", "appkey=\"config-key\"");
        SDKPlugin sdk = SDKPlugin.getInstance();
        // User info arrives as a single key first and then as a JSON dict. The dict's username
        // becomes uname and its other keys go into customInfo, while the start JSON's serviceGroup
        // becomes skillSetId.
        sdk.playerServiceSetUserInfo("uid", "u7");
        sdk.playerServiceSetUserInfoDict("{\"username\":\"Ann\",\"sex\":\"2\"}");
        sdk.playerServiceStartService("{\"serviceGroup\":\"g2\"}");
        // The chat launch is read from the first log line under the library's tag. Its appkey is
        // expected to differ from the appkey attribute given to start, and robotCode to be empty.
        String chat = ShadowLog.getLogsForTag("SobotApi").get(0).msg;
        assertTrue(chat, chat.contains("appkey=sobot-app-key") && chat.contains("uid=u7") && chat.contains("uname=Ann")
                && chat.contains("customInfo={sex=2}") && chat.contains("skillSetId=g2") && chat.contains("robotCode=,"));
    }

    @Test
    public void albumPicksImagesCameraTakesOneAndImageFiguresAreRead() throws Exception {
        GameActivity activity = start(18, "garlenex.GarlenexPhotographSDK", "");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File image = new File(pictures, "a.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 20 PNG in the public Pictures folder gives the album exactly one image to
            // pick.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both storage permissions are granted first, so the album opens at once and the next
        // started activity is the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SDKPlugin sdk = SDKPlugin.getInstance();
        // maxCount 3 with no preselection. The picker activity is built from the started intent
        // and its own result is fed back, so the real selector chooses the file.
        sdk.photoOpenAlbum("{\"maxCount\":3,\"selects\":[]}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onOpenPhotoAlbum({\"code\":0,\"paths\":[\"" + image.getPath().replace("/", "\\/") + "\"]})"));
        assertEquals("{\"width\":40,\"height\":20}", sdk.photoGetImageSize(image.getPath()));
        // The pixel data takes four bytes per pixel: 40 × 20 × 4 = 3200.
        assertEquals(40 * 20 * 4, sdk.photoGetImageDatas(image.getPath()).length);

        // a photo: the phone's media store gives the camera a URI of the file, the camera writes the photo there
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk.photoOpenTake();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // EXTRA_OUTPUT is the media store URI the camera must write to. Writing an 8 by 6 PNG
        // there and returning RESULT_OK with no data intent acts as the camera's answer.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The photo result is the last message sent, and its path must lie under a Garlenex/Photo
        // folder, shown with escaped slashes.
        String taken = Boot.sent().get(Boot.sent().size() - 1);
        assertTrue(Boot.sent().toString(), taken.startsWith("SDK.onOpenTakePhoto({\"code\":0,\"path\":\"") && taken.contains("Garlenex\\/Photo"));
        // The regex keeps only the path value and the replace turns \/ back into /. The size is
        // then read from that file, which the plugin produced from the camera output.
        String path = taken.replaceAll(".*\"path\":\"([^\"]*)\".*", "$1").replace("\\/", "/");
        assertEquals("{\"width\":8,\"height\":6}", sdk.photoGetImageSize(path));
    }

    @Test
    public void locationComesFromTheBaiduClient() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(22, "BaiduLocateSDK", "");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled in the location manager shadow before starting; the status then reads 1
        // while the service runs and 0 after it is stopped.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(UnityPlugin.startLocationService());
        assertEquals(1, UnityPlugin.getLocationStatus());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // simulateLocation delivers the fix to registered listeners, and idle(0) runs any posted
        // handling; getLocation then reports it as JSON with longitude first.
        shadowOf(lm).simulateLocation(fix);
        idle(0);
        assertEquals("{\"longitude\":121.5,\"latitude\":31.2,\"success\":true}", UnityPlugin.getLocation());
        assertTrue(UnityPlugin.stopLocationService());
        assertEquals(0, UnityPlugin.getLocationStatus());
    }

    @Test
    public void voiceIsRecordedThenPlayed() throws Exception {
        // Recording and playback plugins are booted together in one fragment, so the path produced
        // by one can be played by the other.
        Boot.reboot("<plugin type=\"16\" name=\"me.garlenex.moba.sdk.garlenex.GarlenexMediaRecordSDK\" initIndex=\"1\"/>"
                + "<plugin type=\"17\" name=\"me.garlenex.moba.sdk.garlenex.GarlenexMediaPlaySDK\" initIndex=\"1\"/>");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SDKPlugin sdk = SDKPlugin.getInstance();
        sdk.mediaStartRecordAudio();
        // the player allows the microphone, then storage, as the game asks for each
        for (String asked : new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(asked, request.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // The permission is granted in the shadow before the callback, whose int[1] holds 0,
            // PERMISSION_GRANTED, so both a check and the result say granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        }
        // Record state 1 is checked after both permission answers have been delivered.
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onMediaRecordState({\"state\":1})"));
        sdk.mediaStopRecordAudio();
        String recorded = Boot.sent().get(Boot.sent().size() - 1);
        assertTrue(Boot.sent().toString(), recorded.startsWith("SDK.onMediaRecordResult({\"code\":0,\"path\":\"") && recorded.contains("Garlenex\\/Voice"));

        // the phone's player knows the recording's length (it has no decoder)
        String path = new JSONObject(recorded.substring(recorded.indexOf('(') + 1, recorded.length() - 1)).getString("path");
        // An empty file is enough because the shadow player reports the media info registered for
        // that data source, here an 800 ms length.
        new File(path).createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(800, 0));
        assertEquals(800, sdk.mediaGetAudioLength(path));
        sdk.mediaPlayAudio(path);
        // Idling 1000 ms runs past the 800 ms duration, so playback completes and result code 0 is
        // sent.
        idle(1000);
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onMediaPlayResult({\"code\":0})"));
    }
}
