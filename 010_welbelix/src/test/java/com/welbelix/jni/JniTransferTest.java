package com.welbelix.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welbelix.fate.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JniTransferTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private ActivityController<MainActivity> game;

    @Before
    public void launch() {
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void reset() {
        System.setOut(console);
        MiCommplatform.setPaid(false);
        MiCommplatform.setLoginAnswer(0);
    }

    /** Calls as Lua does, from the GL thread, while the main thread serves; fails if the call never returns. */
    private static void lua(Runnable call) throws Exception {
        Thread gl = new Thread(call);
        gl.setDaemon(true);
        gl.start();
        for (int i = 0; i < 300 && gl.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            gl.join(10);
        }
        assertFalse("the call never returned to Lua", gl.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileReachesLuaFromDiskOrAssetsAndMissingFileStillAnswers() throws Exception {
        File f = File.createTempFile("cfg", ".json");
        Files.write(f.toPath(), "{\"v\":1}".getBytes());
        lua(() -> MainActivity.getFileData(f.getAbsolutePath(), 1));
        lua(() -> MainActivity.getFileData("assets/readme.txt", 2));
        lua(() -> MainActivity.getFileData("missing.txt", 3));
        String lua = out.toString();
        assertTrue(lua.contains("Lua function 1 <- {\"v\":1}"));
        assertTrue(lua.contains("Lua function 2 <- Placeholder"));
        assertTrue(lua.contains("Lua function 3 <- \nLua function 3 released"));
    }

    @Test
    public void networkTypeReachesLua() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        lua(() -> MainActivity.checkNet(1));
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
        lua(() -> MainActivity.checkNet(2));
        assertTrue(out.toString().contains("Lua function 1 <- 1\n"));
        assertTrue(out.toString().contains("Lua function 2 <- 0\n"));
    }

    @Test
    public void loginAnswersLuaEvenWhileAnotherIsUnderway() throws Exception {
        lua(() -> MainActivity.login(1));
        assertTrue(out.toString().matches("(?s).*Lua function 1 <- \\{\"name\":\"xiaomi\\d+\",\"passwd\":\"xiaomi\"}\n.*"));
        MiCommplatform.setLoginAnswer(-18006);
        lua(() -> MainActivity.login(2));
        assertTrue(out.toString().contains("Lua function 2 <- \n"));
    }

    @Test
    public void payCarriesRoleAndIsPaidOnlyWhenBillingSaysSo() throws Exception {
        lua(() -> JniTransfer.setInfo(3, "hero", 120));
        lua(() -> JniTransfer.pay(1));
        assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
        String order = ShadowLog.getLogsForTag("MiCommplatform").get(0).msg;
        assertTrue(order, order.contains("amount 30") && order.contains("roleName=hero") && order.contains("serverName=3"));
        MiCommplatform.setPaid(true);
        lua(() -> JniTransfer.pay(0));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlShowsThePage() throws Exception {
        lua(() -> JniTransfer.openUrl("http://www.example.com/news"));
        Intent it = shadowOf(JniTransfer.mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://www.example.com/news", it.getDataString());
    }

    @Test
    public void exitConfirmedGoesHomeAndFinishes() throws Exception {
        lua(() -> MainActivity.showAlertDialog("", "", 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(JniTransfer.mActivity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(JniTransfer.mActivity.isFinishing());
    }

    @Test
    public void recreatedGameOpensPagesAndExitsFromTheNewActivity() throws Exception {
        game.recreate(); // e.g. rotated: onResume runs again in a new activity
        lua(() -> JniTransfer.openUrl("http://www.example.com/news"));
        assertEquals("http://www.example.com/news", shadowOf(game.get()).getNextStartedActivity().getDataString());
        lua(() -> MainActivity.showAlertDialog("", "", 0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void analyticsSessionEndsOnPause() {
        game.pause();
        assertTrue(out.toString().contains("Umeng session end: com.welbelix.fate.MainActivity"));
    }
}
