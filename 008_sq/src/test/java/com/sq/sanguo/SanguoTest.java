/*
 * Runs the launcher and game activities end to end. Each game test sends System.out to a buffer,
 * mounts a card with free space, lets ExtractActivity request SanguoActivity, then checks the
 * printed native calls, started intents, dialogs, toasts and loaded URLs. Activities do not start
 * by themselves here: started() pulls the next requested intent and open() builds it, so pages
 * must be opened in the order the app asks for them. restore() puts the console back and clears
 * the static paid flag, so one test's payment answer never reaches the next.
 */
package com.sq.sanguo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sq.Util.XmlFile;
import com.sq.jni.PlatformCenter;
import com.sq.sanguo.mi.R;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class SanguoTest {
    /**
     * Written as UTF-8 by game() and read back as UTF-8 by game(String), so the two ends agree.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @After
    public void restore() {
        System.setOut(console);
        MiCommplatform.setPaid(false);
    }

    private static void phoneWithCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without these stats ExtractActivity reports low storage even with a card mounted, as
        // extractNeedsCardAndSpace checks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    private static Intent started() throws InterruptedException {
        // Up to 250 rounds of idling and a 20 ms wait, about five seconds, because the app
        // requests activities from background work. Returns null if nothing was requested.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> page) throws InterruptedException {
        Intent intent = started();
        // Fails if the app requested a different page. If nothing was requested, intent is null
        // and this line throws.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private SanguoActivity game() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        phoneWithCard();
        Robolectric.buildActivity(ExtractActivity.class).setup();
        SanguoActivity game = open(SanguoActivity.class);
        // Gives the renderer its surface size before any test draws a frame.
        game.mRender.onSurfaceChanged(null, 480, 800);
        return game;
    }

    /**
     * Checks the output captured so far and prints all of it when the expected text is missing.
     */
    private String game(String expected) {
        String s = out.toString(StandardCharsets.UTF_8);
        assertTrue(s, s.contains(expected));
        return s;
    }

    private static String url(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void extractsOnceThenStartsTheGame() throws Exception {
        phoneWithCard();
        Robolectric.buildActivity(ExtractActivity.class).setup();
        assertEquals(SanguoActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(new File(XmlFile.getSDCardPath(), "version.xml").isFile());
        assertTrue(new File(XmlFile.getSDCardPath(), "data/start.xml").isFile());
        Robolectric.buildActivity(ExtractActivity.class).setup();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void extractNeedsCardAndSpace() {
        // No card is mounted yet, so the tip shows the no-card text. Mounting without registering
        // space then gives the low-storage text, and neither launch requests an activity.
        ExtractActivity a = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        assertEquals(a.getString(R.string.Extract_no_sacard), ((TextView) a.findViewById(R.id.Extract_tip)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        assertEquals(a.getString(R.string.Extract_low_storage), ((TextView) a.findViewById(R.id.Extract_tip)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void gameGetsPathsTouchesAndFrames() throws Exception {
        SanguoActivity game = game();
        // One finger goes down at (10,20) as pointer 0 and moves to (30,40); then one frame is
        // drawn.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 30, 40, 0));
        game.mRender.onDrawFrame(null);
        game("native SetRunPath " + XmlFile.getSDCardPath());
        game("native OnCreate 800 480");
        game("native TouchesBegin 10 20 -> 0");
        game("native TouchesMove 0:(30,40)");
        game("native OnRender frame 1");
        assertFalse(game.isFinishing());
    }

    @Test
    public void backKeyExitsOnlyWhenConfirmed() throws Exception {
        SanguoActivity game = game();
        // Cancel first, then OK, on the same game, with a frame drawn after each click. Only OK
        // leaves it finishing. The default exit message shows that the back key reached
        // showMessageBox with an empty message.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(game.getString(R.string.exit_msg), shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            game.mRender.onDrawFrame(null);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, game.isFinishing());
        }
        game("native OnExit");
    }

    @Test
    public void pagesShowTheirUrls() throws Exception {
        game();
        // An empty argument makes the FAQ page load its default address, and the null passed to
        // the update page below does the same there.
        PlatformCenter.turnToFAQActivity(new byte[0]);
        assertEquals("http://www.game.example/mj_site/faq/index.htm", url(open(FAQActivity.class), R.id.base_webview));
        PlatformCenter.turnToWebActivity("http://www.game.example/notice".getBytes(StandardCharsets.UTF_8));
        assertEquals("http://www.game.example/notice", url(open(NoticeActivity.class), R.id.base_webview));
        PlatformCenter.turnToUpdataActivity(null);
        assertEquals("http://www.game.example/mj_site/index.php?mod=content&act=Download&tar=didDown", url(open(updateActivity.class), R.id.base_webview));
        // Built directly rather than requested through PlatformCenter. The expected address
        // carries chn=mi, the channel SanguoActivity.onCreate sets.
        PAYActivity pay = Robolectric.buildActivity(PAYActivity.class).setup().get();
        assertEquals("http://pay.game.example/wap/index.php?chn=mi&sid=1&uid=10001", url(pay, R.id.PAY_webview));
    }

    @Test
    public void upgradeTipHandsTheApkToTheBrowser() throws Exception {
        game();
        // The spaces around the .apk address are trimmed before it reaches the VIEW intent, as the
        // data string asserted below shows. An address like this brings up the tip instead of the
        // update page.
        PlatformCenter.turnToUpdataActivity(" http://dl.game.example/sanguo.apk ".getBytes(StandardCharsets.UTF_8));
        // The tip is posted to the UI thread, so the looper runs before the dialog is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://dl.game.example/sanguo.apk", view.getDataString());
    }

    /**
     * Requests the SMS pay page, taps the charge button on one row and checks the progress bar
     * shows at once. It then waits up to 250 rounds of 20 ms until a toast appears or the bar
     * stops being visible.
     */
    private SmspayActivity charge(int item) throws Exception {
        // Clearing earlier toasts lets the wait loop see only this charge's result.
        ShadowToast.reset();
        PlatformCenter.turnToPayActivity(new byte[0]);
        SmspayActivity pay = open(SmspayActivity.class);
        ((ListView) pay.findViewById(R.id.sms_payItem_list)).getChildAt(item).findViewById(R.id.sms_charge).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_progress).getVisibility());
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null
                && pay.findViewById(R.id.pay_progress).getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle, so work posted as the loop ended has run before the caller checks.
        ShadowLooper.idleMainLooper();
        return pay;
    }

    @Test
    public void buyMiCoinsWithAServerOrder() throws Exception {
        game();
        HttpServer server = TradeServer.start(80);
        try {
            // Row 2 is charged while paid is false, so the charge is reported as cancelled. The
            // first log line must still show an order id starting 110001 followed by six digits,
            // and an amount of 10.
            SmspayActivity pay = charge(2);
            assertEquals(pay.getString(R.string.charge_cancel), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowLog.getLogsForTag("MiCommplatform").get(0).msg.matches("miUniPayOnline order 110001\\d{6} mibi 10 .*"));
            // With paid set, row 0 succeeds. The first page is kept only for reading the resource
            // string.
            MiCommplatform.setPaid(true);
            charge(0);
            assertEquals(pay.getString(R.string.charge_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noOrderNoPayment() throws Exception {
        game();
        // No order server is running here, so the bar is hidden again, no toast appears and the
        // billing SDK logs nothing.
        SmspayActivity pay = charge(0);
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.pay_progress).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").isEmpty());
    }
}
