package com.zenranex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GamePortalServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeReceiverTest {
	@Test
	public void pollShowsItsOwnNotice() throws Exception {
		HttpServer portal = GamePortalServer.start(80, new File("src/test/resources/portal"));
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
			java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
			NoticeReceiver notices = firstPoll();
			NotificationManager nm = (NotificationManager) notices.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals("Double rewards this weekend", notices.lastContent);
			assertEquals(1, notices.ID);
			assertTrue(notices.when > 0);
			assertEquals("Double rewards this weekend", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			stop(notices, before);
		} finally {
			portal.stop(0);
		}
	}

	/** Creates the service and waits for its first poll's notification. */
	private static NoticeReceiver firstPoll() throws InterruptedException {
		NoticeReceiver notices = Robolectric.buildService(NoticeReceiver.class).create().get();
		NotificationManager nm = (NotificationManager) notices.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++)
			Thread.sleep(100);
		return notices;
	}

	/** Stopping the service stops the polling timer started after before was taken. */
	private static void stop(NoticeReceiver notices, java.util.Set<Thread> before) throws InterruptedException {
		notices.onDestroy();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				t.join(5000);
				assertFalse(t.isAlive());
			}
	}

	@Test
	public void pollsWithoutPhoneStatePermission() throws Exception {
		HttpServer portal = GamePortalServer.start(80, new File("src/test/resources/portal"));
		try {
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
			java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
			NoticeReceiver notices = firstPoll();
			assertEquals("Double rewards this weekend", notices.lastContent);
			stop(notices, before);
		} finally {
			portal.stop(0);
		}
	}
}
