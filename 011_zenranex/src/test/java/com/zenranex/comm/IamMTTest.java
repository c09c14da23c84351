package com.zenranex.comm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zenranex.IamMT;
import com.zenranex.LocalNotificationService;
import com.zenranex.PlatformHandler;
import com.zenranex.comm.utils.FileUitls;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import server.GamePortalServer;

@RunWith(RobolectricTestRunner.class)
public class IamMTTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private IamMT game;
	private static HttpServer portal, vendor;

	@BeforeClass
	public static void up() throws Exception {
		portal = GamePortalServer.start(80, new File("src/test/resources/portal"));
		vendor = GamePortalServer.startTls(new File("src/test/resources/portal"));
	}

	@AfterClass
	public static void down() {
		portal.stop(0);
		vendor.stop(0);
	}

	/** A phone with OpenGL ES 2.0 runs the game; the native game's prints are kept in out. */
	@Before
	public void start() {
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		System.setOut(new PrintStream(out, true));
		game = Robolectric.buildActivity(IamMT.class).setup().get();
		idle();
	}

	@After
	public void end() {
		System.setOut(console);
		MiCommplatform.setPaid(false);
		MiCommplatform.setLoginAnswer(0);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the network answer: up to 10 s of the phone's time until the game has been told text. */
	private void await(String text) throws Exception {
		await(() -> said().contains(text));
		assertTrue(said(), said().contains(text));
	}

	static void await(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private String said() {
		return out.toString();
	}

	private void login() {
		PlatformHandler.loginPlatform(0);
		idle();
		AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
		consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	@Test
	public void initHandsChannelsToGameAndInitsSdk() {
		assertTrue(said(), said().contains("native MT SetPlatformInfo {\"MainChannelId\":\"200100400\",\"SubChannelId\":\"00400\""));
		assertTrue(game.sdkInited);
		assertTrue(said().contains("native MT setExResourcePath " + game.getFilesDir() + "/assert/"));
	}

	@Test
	public void loginAfterConsentReachesGame() {
		login();
		assertTrue(said(), said().contains("native MT LoginPlatformResultCB {\"userId\""));
		assertTrue(said().contains("\"resultCode\":0"));
		assertEquals("1", Utils.getZenranexPrivateValueByKey(game, "miagreementvalue"));
	}

	@Test
	public void failedLoginReachesGame() {
		Utils.setZenranexPrivateValueByKey(game, "miagreementvalue", "1");
		MiCommplatform.setLoginAnswer(-102);
		PlatformHandler.loginPlatform(0);
		idle();
		assertTrue(said(), said().contains("\"resultCode\":1"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginInProgressThenSuccessClosesItsDialog() {
		Utils.setZenranexPrivateValueByKey(game, "miagreementvalue", "1");
		MiCommplatform.setLoginAnswer(-18006);
		PlatformHandler.loginPlatform(0);
		idle();
		android.app.Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		MiCommplatform.setLoginAnswer(0);
		PlatformHandler.loginPlatform(0);
		idle();
		assertTrue(said(), said().contains("\"resultCode\":0"));
		assertFalse(wait.isShowing());
	}

	@Test
	public void payIsUnpaidUnlessPaid() {
		login();
		PlatformHandler.chargeDiamondsOn("{\"ProductName\":\"60 diamonds\",\"ProductId\":\"d60\",\"ProductNum\":1,\"ProductPrice\":6.9}");
		idle();
		assertTrue(said(), said().contains("native MT PayResultCB d60 0"));
		MiCommplatform.setPaid(true);
		PlatformHandler.chargeDiamondsOn("{\"ProductName\":\"60 diamonds\",\"ProductId\":\"d60\",\"ProductNum\":1,\"ProductPrice\":6.9,\"OrderId\":\"o7\"}");
		idle();
		assertTrue(said(), said().contains("native MT PayResultCB o7 d60 1"));
	}

	@Test
	public void backAsksThenExits() {
		game.mGLView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(game.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
		assertTrue(said().contains("Cocos2dxRenderer: pause"));
	}

	@Test
	public void backWhenLoggedInExitsThroughPlatform() {
		login();
		game.mGLView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void alipayIsUnpaid() {
		PlatformHandler.AliPayChargeDiamondsOn("{\"OrderId\":\"a9\",\"ProductName\":\"gem\"}");
		idle();
		assertTrue(said(), said().contains("native MT PayResultCB a9 gem 0"));
	}

	@Test
	public void realNameStateReachesGame() {
		login();
		PlatformHandler.queryRealNameState("k");
		idle();
		assertTrue(said(), said().contains("native MT RealNameDataPlatformResultCB 0"));
	}

	@Test
	public void switchAccountResetsDownloadAndLogsInAgain() throws Exception {
		login();
		PlatformHandler.KyExitGame();
		idle();
		assertTrue(said(), said().contains("native MT downloadHDResourceStatus 0"));
		assertEquals(2, said().split("LoginPlatformResultCB").length - 1);
	}

	@Test
	public void webPageShowsAndHides() {
		PlatformHandler.showWebPage(400, 300, 600, 400, "http://mt.example/notice");
		idle();
		assertEquals("http://mt.example/notice", shadowOf(game.wv).getLastLoadedUrl());
		PlatformHandler.hideWebPage();
		idle();
		assertNull(game.wv);
	}

	@Test
	public void openEditBoxDoesNotReloadWebPage() {
		PlatformHandler.showWebPage(400, 300, 600, 400, "http://mt.example/notice");
		idle();
		Object page = shadowOf(game.wv).getJavascriptInterface("RegPage");
		game.handler.sendEmptyMessage(UiMsg.OPEN_EDITBOX);
		idle();
		assertSame(page, shadowOf(game.wv).getJavascriptInterface("RegPage"));
	}

	@Test
	public void registerPageTellsGameTheOutcome() {
		PlatformHandler.showWebPageRegister(400, 300, 600, 400, "http://register.gameportal.example/register");
		idle();
		android.webkit.WebView page = game.mRegisterWV;
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://register.gameportal.example/RegSuccess?name=hero");
		assertTrue(said(), said().contains("native MT CkMTRegister 1"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://register.gameportal.example/ErrorPage");
		assertTrue(said(), said().contains("native MT CkMTRegister -1"));
		PlatformHandler.hideWebPageRegister();
		idle();
		assertNull(game.mRegisterWV);
	}

	@Test
	public void selfUpdateInstallsNewerApk() throws Exception {
		ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000); // 400 MB free
		PlatformHandler.updateAPK("http://update.gameportal.example/CheckUpdate.aspx?gameid=50");
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		android.content.Intent install = null;
		for (int i = 0; i < 200 && install == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			install = shadowOf(game).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertNotNull(said(), install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("PK-new-MT-104", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void hdResourcesDownload() throws Exception {
		PlatformHandler.StartDownloadHDResource();
		await("native MT downloadHDResourceSuccess 0");
		assertTrue(said(), said().contains("GET https://ac.gamevendor.example/api/getgameinformation.aspx"));
		assertTrue(said().contains("GET https://ac.gamevendor.example/res/50/hd/200100400/file.list"));
		assertTrue(new File(game.getFilesDir(), "assert_hd/map_hd.txt").exists());
		assertEquals(1216, PlatformHandler.getRevisionVersion(1));
	}

	@Test
	public void permissionAnswersReachGame() {
		for (int answer : new int[] { -1, 0 }) { // each request is answered by the phone's permission screen
			PlatformHandler.requestPermissionsWithCode(android.Manifest.permission.RECORD_AUDIO, 7);
			idle();
			ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
			shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { answer }));
			assertTrue(said(), said().contains("native MT ackPermissions android.permission.RECORD_AUDIO " + answer));
		}
		shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		PlatformHandler.requestPermissions(android.Manifest.permission.READ_CONTACTS);
		idle();
		assertTrue(said(), said().contains("native MT ackPermissions android.permission.READ_CONTACTS 0"));
	}

	@Test
	public void cancelledPermissionRequestIsIgnored() {
		game.onRequestPermissionsResult(7, new String[0], new int[0]); // an interrupted request brings no answers
		assertFalse(said(), said().contains("ackPermissions"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void voiceIsRecognisedThenPlayedBack() throws Exception {
		// the microphone hears half a second of a 440 Hz hum, then silence
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t;
			public int readInShortArray(short[] b, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, t++)
					b[off + i] = t < 4000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000)) : 0;
				return n;
			}
		});
		PlatformHandler.startRecord();
		await("native MT RecognizeOnResult");
		assertTrue(said(), said().contains("\"RESULTBUFFER\":\"A4\""));
		assertTrue(said().indexOf("RecognizeOnBeginOfSpeech") < said().indexOf("RecognizeOnEndOfSpeech"));
		PlatformHandler.playPcmFile(FileUitls.getMusicPath(game) + "/music.pcm");
		await("native MT PcmPlayStatus 0");
		assertTrue(said().contains("native MT PcmPlayStatus 1"));
	}

	@Test
	public void missingVoiceFileIsToastedAndPlayEnds() throws Exception {
		Thread gl = new Thread(() -> PlatformHandler.playPcmFile("missing.pcm"), "GLThread"); // the game asks from its GL thread
		gl.start();
		gl.join();
		await("native MT PcmPlayStatus 0");
		assertEquals("can't find the file : missing.pcm", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsTextOnClipboard() {
		PlatformHandler.cCopyToPasteBoard("invite 42");
		assertEquals("invite 42", ((android.content.ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void localPushIsScheduledShownAndCancelled() {
		PlatformHandler.SchedulePushNotification(90, "come back", "", "daily");
		LocalNotificationService svc = Robolectric.buildService(LocalNotificationService.class).create().get();
		svc.onStartCommand(shadowOf(game.getApplication()).getNextStartedService(), 0, 1);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= System.currentTimeMillis() + 89000);
		svc.onStartCommand(shadowOf(alarm.operation).getSavedIntent(), 0, 2);
		Notification shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		PlatformHandler.EndUnschedulePushNotifications();
		svc.onStartCommand(shadowOf(game.getApplication()).getNextStartedService(), 0, 3);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void weiboShareGoesToShareSheet() {
		PlatformHandler.shareWeiboWithPic("join me", 1, new File(game.getFilesDir(), "shot.png").getPath());
		idle();
		android.content.Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		assertEquals("join me", send.getStringExtra(android.content.Intent.EXTRA_TEXT));
		assertEquals("image/*", send.getType());
		assertEquals("content://com.zenranex.fileprovider/files/shot.png", send.getParcelableExtra(android.content.Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void screenShotToastScreenOnAndLoadingBar() {
		File shot = new File(game.getFilesDir(), "shot.png");
		PlatformHandler.fullScreenShot(shot.getPath());
		assertTrue(shot.length() > 0);
		PlatformHandler.androidToast("saved");
		idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		PlatformHandler.forbidLockScreen();
		assertTrue((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		android.view.View bar = game.findViewById(game.getResources().getIdentifier("progressbar", "id", game.getPackageName()));
		assertNotNull(bar);
		PlatformHandler.showCurtPos(100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNull(game.findViewById(bar.getId()));
	}

	@Test
	public void fileHelpersKeepWhatIsWritten() {
		Utils.writeFileData("notes.txt", "level 7");
		assertEquals("level 7", Utils.readFileData("notes.txt"));
	}

	@Test
	public void imeiWithoutPhoneStatePermissionIsEmpty() {
		shadowOf((android.telephony.TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals("", PlatformHandler.getDeviceIMEI());
	}

	@Test
	public void purchaseReportSplitsItsFields() {
		PlatformHandler.TobLog_OnEvent("Purchase", "gem|60 diamonds|d60|1|mi|CNY|true|6");
		assertTrue(said(), said().contains("applog: purchase gem 60 diamonds d60 x1 via mi 6 CNY success=true"));
	}

	/** The phone's address book. */
	public static class Contacts extends android.content.ContentProvider {
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] cols, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
			c.addRow(new Object[] { "Li Lei", "10086" });
			c.addRow(new Object[] { "Han Meimei", "10010" });
			return c;
		}
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactsAndSms() {
		Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		PlatformHandler.requestPermissions(android.Manifest.permission.READ_CONTACTS);
		idle();
		assertEquals(2, PlatformHandler.cGetAllContactCount());
		assertEquals("Han Meimei", PlatformHandler.GetContactNameAtIndex(1));
		assertEquals("", PlatformHandler.GetPhoneNumberAtIndex(2));
		shadowOf(game.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
		assertEquals(1, PlatformHandler.cCanSendTextSMS());
		PlatformHandler.cSendSMS("see you", "10086;10010");
		assertEquals("10010", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
