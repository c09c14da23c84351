/*
 * Checks local notifications end to end: Sender schedules one exact wake-up alarm per id, Cancel
 * removes it again, and firing the alarm posts a notification with the set text under the same id,
 * which opens ZallaVioLauncher when tapped.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ZallaVio.ApocalypseKnights.ZallaVioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {
    @Test
    public void scheduledTextIsNotifiedAtItsTimeAndCancelledAlarmsAreGone() throws Exception {
        ZallaVioActivity game = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        Sender sender = new Sender();
        sender.SetText("Stamina is full");
        sender.SetTimer(90);
        // now is read just before Send, so the 90 second timer puts the trigger at now + 90000 ms,
        // give or take the 1000 ms the assertion allows.
        long now = System.currentTimeMillis();
        sender.Send(3);
        sender.Send(4);
        // Ids 3 and 4 share the text and timer; cancelling 4 leaves only the alarm for 3.
        sender.Cancel(4);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.operation.isImmutable());
        assertEquals(now + 90000, alarm.triggerAtTime, 1000);
        // Robolectric does not fire alarms, so the PendingIntent is sent by hand and the main
        // looper idled to deliver it.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Stamina is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.ZallaVio.ApocalypseKnights.ZallaVioLauncher", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
