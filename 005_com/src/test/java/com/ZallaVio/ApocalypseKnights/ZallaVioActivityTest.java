/*
 * Drives ZallaVioActivity under Robolectric and checks three things: what reaches Unity, how
 * activity results are routed, and that the Facebook session survives state saving. Each test
 * starts with a cleared active session and a freshly set-up activity.
 */
package com.ZallaVio.ApocalypseKnights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ZallaVio.Unity;
import com.facebook.Session;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZallaVioActivityTest {
    ActivityController<ZallaVioActivity> c;

    @Before
    public void start() {
        Unity.listen();
        // The active session is static, so it is cleared here; otherwise one test's session would
        // carry into the next.
        Session.setActiveSession(null);
        c = Robolectric.buildActivity(ZallaVioActivity.class).setup();
    }

    @Test
    public void payMethodChoiceAndLocaleReachUnity() {
        c.get().BillingSwitcher();
        ShadowLooper.idleMainLooper();
        // Picking the second pay method, index 1, must send exactly one Unity message naming it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("AppStore.SetPayMethod(1)\n", Unity.messages());
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("zh", c.get().GetLanguage());
        assertEquals("TW", c.get().GetLocale());
    }

    @Test
    public void resultsGoToTheirOwnCallbackElseBillingThenFacebook() {
        final int[] seen = {0};
        // The callback returns true. Because the second result for 77 goes unclaimed and seen
        // stays at 1, the test expects a registered callback to be called only once.
        ZallaVioActivity.registerOnActivityResultCBFunc(77, (requestCode, resultCode, data) -> ++seen[0] > 0);
        c.get().onActivityResult(77, Activity.RESULT_OK, new Intent());
        c.get().onActivityResult(77, Activity.RESULT_OK, new Intent());
        assertEquals(1, seen[0]);
        c.get().ActiveFBSession();
        // The Facebook authorise code, 64206, is claimed once ActiveFBSession has set a session;
        // code 12 belongs to no handler.
        c.get().onActivityResult(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_OK, new Intent());
        c.get().onActivityResult(12, Activity.RESULT_OK, new Intent());
        StringBuilder rets = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ZallaVioActivity")) {
            // A message ending in ": 77 ret:true" becomes "77=true", keeping only the request code
            // and the returned value.
            if (l.msg.startsWith("onActivityResult")) rets.append(l.msg.replaceAll(".*: (\\d+) +ret:", "$1=")).append(' ');
        }
        assertEquals("77=true 77=false 64206=true 12=false ", rets.toString());
    }

    @Test
    public void facebookSessionIsSavedAndRestored() {
        c.get().ActiveFBSession();
        Session session = Session.getActiveSession();
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        // Clearing the session forces the new activity to restore it from the saved bundle.
        Session.setActiveSession(null);
        ZallaVioActivity again = Robolectric.buildActivity(ZallaVioActivity.class).setup(saved).get();
        again.ActiveFBSession();
        assertNotNull(session);
        assertSame(session, Session.getActiveSession());
    }
}
