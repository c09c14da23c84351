/*
 * Robolectric tests that start the welcome activity against a local HTTP portal and check that it
 * downloads resource files and then launches IamMT. One portal server is shared by the whole
 * class: it starts before the first test and stops after the last. run() drives the activity by
 * stepping the main looper, and it can press OK on each new dialog. The retry test swaps in a
 * portal that serves a temporary tree and puts the standard one back in finally.
 */
package com.zenranex.comm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenranex.IamMT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GamePortalServer;

@RunWith(RobolectricTestRunner.class)
public class WelActivityTest {
	private static HttpServer portal;

	@BeforeClass
	public static void up() throws Exception {
		portal = GamePortalServer.start(80, new File("src/test/resources/portal"));
	}

	@AfterClass
	public static void down() {
		portal.stop(0);
	}

	/** Runs the phone for up to 20 s until the welcome screen starts another activity. */
	private static Intent run(WelActivity<?> wel, boolean agree) throws Exception {
		Dialog seen = null;
		// Each round moves the looper clock on 100 ms, then sleeps 50 ms of real time so the
		// background transfers can progress; 400 × 50 ms gives the 20 s.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(wel).getNextStartedActivity();
			if (next != null)
				return next;
			Dialog d = ShadowDialog.getLatestDialog();
			// Tracking seen means each new dialog is clicked only once, even though
			// getLatestDialog keeps returning it.
			if (agree && d != null && d != seen) {
				seen = d;
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			Thread.sleep(50);
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no game started");
		return null;
	}

	@Test
	public void updatesResourcesThenStartsGame() throws Exception {
		WelActivity<?> wel = Robolectric.buildActivity(WelActivity.class).setup().get();
		Intent next = run(wel, true);
		assertEquals(IamMT.class.getName(), next.getComponent().getClassName());
		File base = new File(wel.getFilesDir(), "assert");
		assertEquals("print(\"MT main\")\n", new String(Files.readAllBytes(new File(base, "lua/main.lua").toPath())));
		assertTrue(new File(base, "roles.txt").exists());
		// The default of 0 makes the assertion fail if the version was never stored.
		assertEquals(20241215L, wel.getSharedPreferences("BACKUP", Context.MODE_PRIVATE).getLong("version", 0));

		// the same server again: nothing to fetch, no question, straight into the game
		WelActivity<?> again = Robolectric.buildActivity(WelActivity.class).setup().get();
		// If no new dialog appears during the second launch, the latest one is still this one,
		// which assertSame then checks.
		Dialog before = ShadowDialog.getLatestDialog();
		assertEquals(IamMT.class.getName(), run(again, false).getComponent().getClassName());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedFileListIsAskedForAgain() throws Exception {
		File root = Files.createTempDirectory("portal").toFile(), channel = new File(root, "50/200100400");
		channel.mkdirs();
		Files.write(new File(channel, "VERSION").toPath(), "20241215\n".getBytes());
		// The target "nowhere" is never created, so the link dangles.
		Files.createSymbolicLink(new File(channel, "gone").toPath(), new File(root, "nowhere").toPath()); // file.list fails
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Request paths printed by the portal are captured; autoflush makes each line visible to
		// await at once.
		System.setOut(new PrintStream(out, true));
		// The old portal must release port 80 before the replacement can bind it.
		portal.stop(0);
		portal = GamePortalServer.start(80, root);
		try {
			Robolectric.buildActivity(WelActivity.class).setup();
			// n matches followed by more text split into n + 1 pieces, so >= 3 means file.list was
			// requested twice, that is, once more after the first failure.
			IamMTTest.await(() -> out.toString().split("200100400/file.list").length >= 3);
			// Exactly 3 pieces: exactly two requests while the listing keeps failing.
			assertEquals(out.toString(), 3, out.toString().split("200100400/file.list").length);
			new File(channel, "gone").delete(); // now file.list comes back empty
			// 5 pieces means four requests in all: two more once the listing succeeds.
			IamMTTest.await(() -> out.toString().split("200100400/file.list").length >= 5);
		} finally {
			// Restoring the console and the standard portal here keeps later tests unaffected even
			// when an await fails.
			System.setOut(console);
			portal.stop(0);
			portal = GamePortalServer.start(80, new File("src/test/resources/portal"));
		}
		// Checked after the swap, so it confirms that no further file.list request was logged.
		assertEquals(out.toString(), 5, out.toString().split("200100400/file.list").length);
	}
}
