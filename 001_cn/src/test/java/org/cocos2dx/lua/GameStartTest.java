package org.cocos2dx.lua;

import static org.cocos2dx.lua.LuaHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.draritro.commonsdk.WelcomeAcitivity;

import com.raldanex.znlGame.UpdateManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @BeforeClass
    public static void server() throws Exception {
        PlatformServer.start(8888);
    }

    @Before
    public void freshUpdateManager() throws Exception {
        Field f = UpdateManager.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        PlatformServer.apk = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private View updateView(AppActivity game) {
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void splashOpensTheGameWhichStartsWhenCurrent() throws Exception {
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent enter = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), welcome.getPackageManager().resolveActivity(enter, 0).activityInfo.name);
        assertTrue(welcome.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, enter).setup().get();
        assertTrue(await(() -> GameApplication.getInstance().phoneInfoJson != null));
        assertEquals(View.GONE, ((android.view.ViewGroup) updateView(game)).getChildAt(0).getVisibility());
        assertEquals(2, GameApplication.getInstance().phoneInfoJson.getInt("plat_id"));
    }

    @Test
    public void newerApkIsOfferedDownloadedAndRefusedWhenNotSignedAlike() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "server-gcol.apk");
        java.nio.file.Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
        PlatformServer.apk = apk;
        PlatformServer.apkVersion = 2;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(await(() -> ShadowAlertDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本，是否下载更新？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File(game.getFilesDir(), "download/gcol.apk").isFile());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(GameApplication.getInstance().phoneInfoJson == null);
    }

    @Test
    public void updateLaterStartsTheGame() throws Exception {
        PlatformServer.apk = new File(Environment.getExternalStorageDirectory(), "server-gcol.apk");
        PlatformServer.apkVersion = 2;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(await(() -> ShadowAlertDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(await(() -> ((android.view.ViewGroup) updateView(game)).getChildAt(0).getVisibility() == View.GONE));
    }

    @Test
    public void gameStartsWhenTheUpdateServerFails() throws Exception {
        Field tries = UpdateManager.class.getDeclaredField("maxTryGetServerCount");
        tries.setAccessible(true);
        tries.set(UpdateManager.getInstance(), 1);
        PlatformServer.stop();
        try {
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            assertTrue(await(() -> ((android.view.ViewGroup) updateView(game)).getChildAt(0).getVisibility() == View.GONE));
            assertNotNull(GameApplication.getInstance().phoneInfoJson);
        } finally {
            PlatformServer.start(8888);
        }
    }
}
