/*
 * Robolectric tests for the head-picture flow in the game activity: picking from the gallery or
 * shooting with the camera, cropping, uploading to the COS stub store for review, and downloading
 * reviewed pictures. Results are checked through the log lines under tag znl, the files in the
 * stub store and QCloudManager's save paths. Each test clears the QCloudManager singleton and
 * builds a fresh AppActivity, whose onCreate initialises the managers again.
 */
package com.gartetor.uploadpic;

import static org.cocos2dx.lua.LuaHost.await;
import static org.cocos2dx.lua.LuaHost.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.cos.COSClient;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.MediaProvider;
import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UppicManagerTest {
    AppActivity game;
    UppicManager uppic = UppicManager.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        PlatformServer.start(8888);
    }

    @Before
    public void setUp() throws Exception {
        // Clears the private static singleton, so the new activity's onCreate initialises a fresh
        // QCloudManager.
        java.lang.reflect.Field f = QCloudManager.class.getDeclaredField("_qCloudManager");
        f.setAccessible(true);
        f.set(null, null);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private boolean lua(String call) throws Exception {
        // Waits until some znl log line equals the expected text exactly.
        return await(() -> ShadowLog.getLogsForTag("znl").stream().anyMatch(l -> l.msg.equals(call)));
    }

    private void pickAndCrop(String headInfo) throws Exception {
        // Source 0 is the gallery; source 1, used below, is the camera. headInfo becomes the file
        // name in the store.
        uppic.onSelectPicPopupWindow(game, game, null, headInfo, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        // Request code 0 returns the picked picture, which makes the manager start a crop.
        uppic.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        crop();
    }

    private void crop() throws Exception {
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a real JPEG where the crop was told to save its output, then reports request 2 as
        // finished.
        writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        uppic.onActivityResult(2, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void croppedPictureIsUploadedOnceForReview() throws Exception {
        pickAndCrop("7-me.jpg");
        assertTrue(lua("uploadPicResult----run:success"));
        // A successful upload lands under image/auditing with the headInfo name.
        assertTrue(new File(COSClient.store(game), "image/auditing/7-me.jpg").isFile());
        ShadowLog.clear();
        pickAndCrop("7-me.jpg");
        // Uploading the same name a second time reports fail.
        assertTrue(lua("uploadPicResult----run:fail"));
    }

    @Test
    public void cameraPhotoIsCroppedAndUploaded() throws Exception {
        // Registers a media provider so the camera's output URI can be opened for writing.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        uppic.onSelectPicPopupWindow(game, game, null, "9-cam.jpg", 1);
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(game.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Request 1 arrives with null data. The photo is read back from the output URI and handed
        // to the crop as a JPEG file.
        uppic.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(FileUtil.isJpgFile(new File(shadowOf(game).peekNextStartedActivityForResult().intent.getData().getPath())));
        crop();
        assertTrue(lua("uploadPicResult----run:success"));
        assertTrue(new File(COSClient.store(game), "image/auditing/9-cam.jpg").isFile());
    }

    @Test
    public void reviewedPicturesAreDownloadedAndOnlyJpegsReachTheGame() throws Exception {
        File normal = new File(COSClient.store(game), "image/normal");
        writeJpeg(new File(normal, "head99999-me.jpg"));
        // Only the -me file holds JPEG data; the -bad file holds plain text.
        Files.write(new File(normal, "head99999-bad.jpg").toPath(), "not a picture".getBytes());
        uppic.downloadHeadPic("8-bad.jpg");
        uppic.downloadHeadPic("7-me.jpg");
        // Only the valid picture is reported and kept in the save path. The invalid one leaves no
        // file in either the save path or the temp path.
        assertTrue(lua("downloadPicSuccess----run:7-me.jpg"));
        String save = QCloudManager.getInstance().getSavePath();
        assertTrue(FileUtil.isJpgFile(new File(save + "7-me.jpg")));
        assertFalse(new File(save + "8-bad.jpg").exists());
        assertFalse(new File(QCloudManager.getInstance().getTmpSavePath() + "head99999-bad.jpg").exists());
    }
}
