/*
 * Checks server push registration: the registration id is reported to the named object's
 * OnRegistered, an empty object name gets no message, and a registration kept in preferences is
 * reported again unchanged on a later call.
 */
package com.ZallaVio.UnityPlugin.ServerPushNotification;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZallaVio.ApocalypseKnights.ZallaVioActivity;
import com.ZallaVio.Unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISGCMRegistrationTest {
    private ISGCMRegistration registration(String object) {
        ISGCMRegistration r = new ISGCMRegistration();
        r.sUnityCallBackObjectName = object;
        r.sFnOnFinishRegName = object.isEmpty() ? "" : "OnRegistered";
        return r;
    }

    @Test
    public void registrationIdReachesUnityAndIsKeptForTheNextLaunch() throws Exception {
        Robolectric.buildActivity(ZallaVioActivity.class).setup();
        Unity.listen();
        registration("").Registar("4711");
        registration("Push").Registar("4711");
        // Registration completes on another thread, so the test polls up to 100 times 20 ms, about
        // 2 s, for the first message.
        for (int i = 0; i < 100 && Unity.messages().isEmpty(); i++) Thread.sleep(20);
        String first = Unity.messages();
        assertTrue(first, first.matches("Push\\.OnRegistered\\(APA91b\\w+\\)\n"));
        SharedPreferences kept = Define.UnityActivityContext().getSharedPreferences("ISGCMRegistration", Context.MODE_PRIVATE);
        // Waits the same way until the id is stored under IS_K3_Registration_ID, so the third call
        // finds it kept.
        for (int i = 0; i < 100 && !kept.contains("IS_K3_Registration_ID"); i++) Thread.sleep(20);
        registration("Push").Registar("4711");
        // The third call repeats exactly the first message, id included.
        assertEquals(first + first, Unity.messages());
    }
}
