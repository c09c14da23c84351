/*
 * Robolectric tests of the MI extension through its AIR function table, with MiCommplatform's
 * answers set by static switches. Each test starts from an empty FREContext.events list, a fresh
 * activity and context, and init already called, so the SDKInit event is always first. Login and
 * pay results arrive from other threads or from later main-looper work, so the tests wait on
 * toasts and idle the looper before asserting. The two pay screens are also driven directly
 * through their view ids.
 */
package com.cydavio.mi.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MIExtensionTest {
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        // events is static and shared by all contexts, so it is cleared before the new context's
        // init adds to it.
        FREContext.events.clear();
        // Not paid and login answer 0, which the tests take as a cancelled purchase and a
        // successful login unless a test changes them.
        MiCommplatform.setPaid(false);
        MiCommplatform.setLoginAnswer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new MIExtension().createContext("");
        context.setActivity(activity);
        // init runs here, so login's event is at index 1 and a refused login leaves the count at
        // 1.
        call("init");
    }

    private void call(String name, String... args) {
        try {
            FREObject[] in = new FREObject[args.length];
            for (int i = 0; i < args.length; i++) {
                in[i] = FREObject.newObject(args[i]);
            }
            context.getFunctions().get(name).call(context, in);
        } catch (Exception e) {
            // Any exception from the call fails the test as an AssertionError with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    /** Serves the main thread until a toast shows (the login answer comes from the login thread). */
    private String awaitToast() throws InterruptedException {
        // At most 250 passes of 20 ms, five seconds; returns null if no toast showed.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initTellsAirTheSdkIsReady() {
        assertEquals(1, FREContext.events.size());
        assertTrue(FREContext.events.get(0).startsWith("SDKInit <root><jcid>10</jcid><code>0</code><haslogin>1</haslogin>"));
    }

    @Test
    public void loginSendsUidAndSession() throws Exception {
        call("login");
        assertEquals("登录成功", awaitToast());
        // The event itself is the assertion message, so a mismatch prints what was sent; uid and
        // session id are matched by pattern, not by value.
        assertTrue(FREContext.events.get(1), FREContext.events.get(1)
                .matches("SDKLogin <root><jcid>10</jcid><code>0</code><uid>\\d+</uid><sessionid>4630-\\d+-\\d+</sessionid></root>"));
    }

    @Test
    public void refusedLoginOnlyToasts() throws Exception {
        MiCommplatform.setLoginAnswer(-102);
        call("login");
        assertEquals("登录失败", awaitToast());
        assertEquals(1, FREContext.events.size());
    }

    @Test
    public void payKeepsIdsAndOpensTheChosenScreen() {
        // The JSON's ids are kept in MISDKWrapper's static fields; the first confirm uses the
        // dialog's default row and opens PayActivity.
        call("pay", "{\"game_serverid\":\"12\",\"game_userid\":\"3456\"}");
        assertEquals("12", MISDKWrapper.game_id);
        assertEquals("3456", MISDKWrapper.user_id);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        call("pay", "{\"game_serverid\":\"12\",\"game_userid\":\"3456\"}");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.pay_radio1)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CardPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payMiCoins() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Pressing pay before choosing an amount only shows a toast; button3 then fills in 50.
        pay.findViewById(R.id.button7).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.button3).performClick();
        assertEquals("50", pay.amout_txt.getText().toString());
        pay.findViewById(R.id.button7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With paid false, the purchase is answered as cancelled and the screen finishes.
        assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        MiCommplatform.setPaid(true);
        // A new screen is built because the first one has finished.
        pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.button6).performClick();
        pay.findViewById(R.id.button7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payByPhoneCard() {
        CardPayActivity card = Robolectric.buildActivity(CardPayActivity.class).setup().get();
        ((RadioButton) card.findViewById(R.id.card_radio2)).setChecked(true);
        // The third radio button selects TELECOM in the cardtype field.
        assertEquals("TELECOM", card.cardtype.name());
        // An empty number and password are refused first, then a zero amount, each with its own
        // toast.
        card.findViewById(R.id.pay_button).performClick();
        assertEquals("请输入卡号或密码", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.card_num_txt)).setText("1234567890");
        ((EditText) card.findViewById(R.id.card_pwd_txt)).setText("999");
        ((EditText) card.findViewById(R.id.card_amont_txt)).setText("0");
        card.findViewById(R.id.pay_button).performClick();
        assertEquals("充值卡面额不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.card_amont_txt)).setText("50");
        card.findViewById(R.id.pay_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A filled form reaches the platform, whose failure code is shown in the toast, and the
        // screen closes.
        assertEquals("购买失败:-18003", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }
}
