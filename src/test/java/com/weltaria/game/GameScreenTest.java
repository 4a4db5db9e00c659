/*
 * Lifecycle tests of the game activity: view layout, startup of ads and payments, certification on
 * focus, interstitials after backgrounding, key routing, and choice of GL config. The activity is
 * driven through a Robolectric ActivityController, and outcomes are checked mostly through log
 * lines captured by ShadowLog. MainGameAct.isGameManageBackKey is a static flag shared across
 * tests, so any test that changes it restores it in a finally block. The @After hook ends the
 * threads the exit path leaves behind before the next test runs.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.weltaria.TestHost;
import com.weltaria.common.UserApp;
import com.weltaria.fangkuai.uc.GameAct;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	@After
	public void endExitThreads() throws InterruptedException {
		TestHost.endExitThreads();
	}

	/**
	 * setup() runs create, start and resume. The idle afterwards drains main-looper work those
	 * steps posted, so logs from startup are present before any assertion.
	 */
	private static ActivityController<GameAct> game() {
		ActivityController<GameAct> c = Robolectric.buildActivity(GameAct.class).setup();
		TestHost.idle();
		return c;
	}

	/**
	 * Counts matching log entries, not just their presence, so a repeated action can be told apart
	 * from a single one. Entries with a null message are skipped.
	 */
	private static int count(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) n++;
		}
		return n;
	}

	@Test
	public void gameScreenStartsPausesAndQueuesTheHomeInterstitial() {
		// The SIM country must be set before the activity is created; the "cn" value is what turns
		// on the certification check asserted below.
		TelephonyManager tm = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso("cn");
		ActivityController<GameAct> c = game();
		GameAct act = c.get();
		// The content frame must hold the edit text at index 0 and the GL surface at index 1.
		assertSame(act, Cocos2dxActivity.getContext());
		ViewGroup frame = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertSame(act.mGLSurfaceView, frame.getChildAt(1));
		assertNotNull(act.mGLSurfaceView.mCocos2dxRenderer);
		assertTrue(TestHost.logged("startRquestAds") && TestHost.logged("Banner:start request"));
		assertTrue(TestHost.logged("payManager init") && TestHost.logged(">> 初始化成功"));

		// Focus is gained twice, yet the certification check must have started exactly once.
		c.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(1, count("CertificationManagerTest startCheck"));

		// Going to the background queues the interstitial. It is shown only after start and
		// resume, with "game:home" as its placement.
		c.pause().stop();
		assertTrue(TestHost.logged("即将显示插屏广告") && TestHost.logged("准备显示插屏"));
		c.start().resume();
		TestHost.idle();
		assertTrue(TestHost.logged("Intertital:show, game:home") && TestHost.logged("Intertital:onShowAd"));
	}

	@Test
	public void noCertificationOutsideCnAndOnlyTheHomeKeyQueuesAnInterstitialForAnAppCausedBackground() {
		// No SIM country is set here, so gaining focus must not start certification.
		ActivityController<GameAct> c = game().windowFocusChanged(true);
		assertFalse(TestHost.logged("CertificationManagerTest startCheck"));
		// With interstitials disallowed, the next background is logged as caused by the app
		// itself, and no interstitial is prepared.
		UserApp.setAllowShowInter(false);
		c.pause().stop();
		assertTrue(TestHost.logged("切入后台原因来自应用自身"));
		assertFalse(TestHost.logged("准备显示插屏"));
		// the home key, from the system's broadcast, queues it all the same
		c.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		TestHost.idle();
		assertTrue(TestHost.logged("准备显示插屏"));
	}

	@Test
	public void keysGoToTheGameOnlyWhileItManagesTheBackKey() {
		// Volume keys are handled in the activity: music volume goes from 3 to 4. Other keys are
		// consumed while the game manages the back key.
		GameAct act = TestHost.startGame();
		AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		// While the game manages back, pressing it shows a dialog instead of finishing. The wait
		// allows up to 15000 ms for that dialog.
		pressBack(act);
		assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 15000));
		assertFalse(act.isFinishing());

		// Once the flag is cleared, ordinary keys are no longer consumed and back finishes the
		// activity. The finally block restores the static flag so later tests see the default.
		MainGameAct.isGameManageBackKey = false;
		try {
			assertFalse(act.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
			pressBack(act);
		} finally {
			MainGameAct.isGameManageBackKey = true;
		}
		assertTrue(act.isFinishing());
	}

	/**
	 * Both down and up are sent, so the press completes whichever phase the handler acts on.
	 */
	private static void pressBack(GameAct act) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void emulatorReplacesTheGameGlConfig() {
		// The chooser is read by reflection from the private GLSurfaceView field. On a normal
		// device it is Cocos2dx's own chooser with this attribute array.
		Object chooser = ReflectionHelpers.getField(TestHost.startGame().mGLSurfaceView, "mEGLConfigChooser");
		assertTrue(chooser instanceof Cocos2dxActivity.Cocos2dxEGLConfigChooser);
		assertArrayEquals(new int[] { 8, 8, 8, 8, 24, 8 }, (int[]) ReflectionHelpers.getField(chooser, "configAttribs"));

		// An emulator product name makes the activity install a different chooser, one with depth
		// size 16 and stencil size 0.
		ShadowBuild.setProduct("sdk_gphone64_x86_64");
		chooser = ReflectionHelpers.getField(TestHost.startGame().mGLSurfaceView, "mEGLConfigChooser");
		assertFalse(chooser instanceof Cocos2dxActivity.Cocos2dxEGLConfigChooser);
		assertEquals(16, (int) ReflectionHelpers.getField(chooser, "mDepthSize"));
		assertEquals(0, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
	}
}
