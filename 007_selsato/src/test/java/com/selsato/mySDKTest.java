/*
 * Tests mySDK and androidHelper as the game uses them: every test captures standard output, where
 * the native side prints lines such as "native SDKLogin result=0 ...", sets up wuxia_android,
 * starts TokenVerifyServer on a free port and runs onSDKInit. The game helper polls that output
 * for an expected piece, and afterwards the MiCommplatform flags some tests set are reset,
 * together with the console and the server.
 */
package com.selsato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.selsato.wuxia.wuxia_android;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.TokenVerifyServer;

@RunWith(RobolectricTestRunner.class)
public class mySDKTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private wuxia_android activity;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Output is redirected before the activity is built, so whatever it prints during setup is
        // captured too; game() reads it back as UTF-8.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        activity = Robolectric.buildActivity(wuxia_android.class).setup().get();
        server = TokenVerifyServer.start(0);
        mySDK.setVerifyUrl("http://uplay.selsato.example:" + server.getAddress().getPort());
        mySDK.onSDKInit();
    }

    @After
    public void stop() {
        // MiCommplatform's paid flag and login answer are static, so they go back to false and 0
        // for the next test.
        server.stop(0);
        System.setOut(console);
        MiCommplatform.setPaid(false);
        MiCommplatform.setLoginAnswer(0);
    }

    // what the native game has been told once `expected` has come, or after 5 s
    private String game(String expected) throws InterruptedException {
        // Up to 100 rounds of 50 ms, idling the main looper each time; the whole output is
        // returned even if expected never came, so a failing assertion shows what did arrive.
        for (int i = 0; i < 100 && !out.toString(StandardCharsets.UTF_8).contains(expected); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void initTellsTheGameAndStartsAnalytics() throws Exception {
        assertTrue(game("native SDKInit").contains("native SDKInit result=0"));
        // The first TalkingDataGA log line carries the channel, and isNetOK is expected to give 1
        // here.
        assertTrue(ShadowLog.getLogsForTag("TalkingDataGA").get(0).msg.contains("channel=mi"));
        assertEquals(1, androidHelper.isNetOK());
    }

    @Test
    public void loginIsCheckedByTheServer() throws Exception {
        mySDK.onSDKLogin();
        // (?s) lets .* span lines; a good login reports empty code and msg and an id made of mi_
        // and digits.
        assertTrue(game("native SDKLogin").matches("(?s).*native SDKLogin result=0 code= msg= id=mi_\\d+.*"));
    }

    @Test
    public void loginFailuresReachTheGame() throws Exception {
        // A failing login answer reaches the game as its code; with the server stopped,
        // verification of an otherwise good login is expected to report code=404.
        MiCommplatform.setLoginAnswer(-102);
        mySDK.onSDKLogin();
        assertTrue(game("native SDKLogin").contains("native SDKLogin result=-1 code=-102"));
        MiCommplatform.setLoginAnswer(0);
        server.stop(0);
        mySDK.onSDKLogin();
        assertTrue(game("code=404").contains("native SDKLogin result=-1 code=404"));
    }

    @Test
    public void payTellsTheGameAllButCancelAndPaying() throws Exception {
        String order = "{\"Product_Id\":\"1\",\"Product_Name\":\"a\",\"Product_Price\":\"6\",\"Product_Count\":\"1\",\"Role_Id\":\"9\","
                + "\"Role_Name\":\"b\",\"Role_Grade\":\"3\",\"Server_Id\":\"2\",\"EXT\":\"o-1\"}";
        mySDK.onSDKPay(order);
        ShadowLooper.idleMainLooper();
        // The first pay is unpaid: the platform log shows order o-1 answered with -18004.
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").stream().anyMatch(l -> l.msg.matches("miUniPay order o-1 .* -> -18004")));
        MiCommplatform.setPaid(true);
        mySDK.onSDKPay(order);
        // the cancelled payment, answered first, told the game nothing
        assertFalse(game("SDKPay result=0").replaceAll("(?s)native SDKPay result=0.*", "").contains("native SDKPay"));
        // An order missing Product_Name fails while being read, and the JSONException message
        // reaches the game as msg with code -1.
        mySDK.onSDKPay("{\"Product_Id\":\"1\"}");
        assertTrue(game("code=-1").contains("native SDKPay result=-1 code=-1 msg=No value for Product_Name"));
    }

    @Test
    public void logoutIsNotSupportedAndTellsTheGameNothing() throws Exception {
        // 0 means the option is not supported, and onSDKLogout then prints nothing.
        assertEquals(0, mySDK.onSDKIsSupportOption("LOGOUT"));
        mySDK.onSDKLogout();
        assertFalse(game("native SDKLogout").contains("native SDKLogout"));
    }

    private AlertDialog dialog() {
        // Idling first runs the posted work that shows the dialog.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void exitOnlyWhenConfirmed() throws Exception {
        mySDK.onSDKExit();
        // The negative button leaves the activity running; only the positive one finishes it.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        mySDK.onSDKExit();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void luaConfirmDialogAnswersLua() throws Exception {
        androidHelper.ShowConfirmDlgLua("t", "m", 7);
        AlertDialog d = dialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button sends 0 to Lua function 7, which is then released, and the dialog
        // closes.
        assertTrue(game("released").contains("Lua function 7 <- 0\nLua function 7 released"));
        assertFalse(d.isShowing());
    }

    @Test
    public void storageStateAndHttpGet() throws Exception {
        // Robolectric's external storage is not mounted by default, so the check gives 0 until the
        // state is set.
        assertEquals(0, androidHelper.isSDCardOK());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(1, androidHelper.isSDCardOK());
        assertEquals(Environment.getExternalStorageDirectory().toString(), androidHelper.getStoragePath());
        String url = "http://uplay.selsato.example:" + server.getAddress().getPort() + "/uplay_sdk/tokenverify?platform=mi&token=a-5-1&userId=6";
        // The server's answer is returned as read, its trailing newline included; once the server
        // is stopped the result is an empty string.
        assertEquals("{\"rt\":1001,\"err\":\"token invalid\"}\n", androidHelper.getURLResponse(url));
        server.stop(0);
        assertEquals("", androidHelper.getURLResponse(url));
    }
}
