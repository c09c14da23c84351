package com.zenranex.comm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zenranex.IamMT;
import com.zenranex.PlatformHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IamMTTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private IamMT game;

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
}
