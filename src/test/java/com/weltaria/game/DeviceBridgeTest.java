/*
 * Robolectric tests of the static device bridge that the game calls for hardware, screen, storage,
 * preferences, sockets and word filtering. Each test starts the game activity through TestHost
 * first, because the helpers act on that running activity. The class-level qualifiers fix a
 * 360×640 dp screen at xxhdpi, so every pixel figure asserted below is derived from those numbers.
 * Native calls are recorded by ShadowUserGameHelper rather than executed, and the tests read that
 * log back.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.weltaria.TestHost;
import com.weltaria.fangkuai.uc.GameAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.UUID;

/**
 * xxhdpi means a scale of 3.0, so 360 dp × 3 = 1080 px wide and 640 dp × 3 = 1920 px high, which
 * is what the device-info JSON must report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceBridgeTest {

	@Test
	public void deviceAndScreenStaticsAnswerTheGame() throws Exception {
		GameAct act = TestHost.startGame();
		GameActHelper.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		JSONObject info = new JSONObject(GameActHelper.getDeviceInfo());
		assertEquals(1080, info.getInt("pixelWidth"));
		assertEquals(1920, info.getInt("pixelHeight"));
		assertEquals(360.0, info.getDouble("screenWidth"), 0.01);
		assertEquals(3.0, info.getDouble("screenScale"), 0.01);
		// Slot 0 must hold a canonical UUID string: parsing it and printing it back gives the same
		// text. A second call must return the same value, and slot 2 gives an empty string.
		String uuid = GameActHelper.getDeviceMsg(0);
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertEquals(uuid, GameActHelper.getDeviceMsg(0));
		assertEquals("", GameActHelper.getDeviceMsg(2));

		// The screen helpers report the GL view's sides by orientation rather than raw view width,
		// so the short and long sides are taken here and swapped after each orientation toggle.
		int shortSide = Math.min(act.mGLSurfaceView.getWidth(), act.mGLSurfaceView.getHeight());
		int longSide = Math.max(act.mGLSurfaceView.getWidth(), act.mGLSurfaceView.getHeight());
		assertTrue(shortSide > 0 && shortSide < longSide);
		assertEquals(shortSide, GameActHelper.getScreenWidth());
		assertEquals(longSide, GameActHelper.getScreenHeight());
		GameActHelper.changeScreenOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
		assertEquals(longSide, GameActHelper.getScreenWidth());
		assertEquals(shortSide, GameActHelper.getScreenHeight());
		GameActHelper.changeScreenOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
		assertEquals(0, GameActHelper.getNotchHeightStatic());

		// Brightness is given as a percentage: 30 becomes a window brightness of 0.3, and reading
		// it back returns 30.
		GameActHelper.setScreenBrightness(30);
		TestHost.idle();
		assertEquals(0.3f, act.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(30, GameActHelper.getScreenBrightness());
		// The arguments 10 and 3 must produce a total vibration of 70 ms as the shadow Vibrator
		// records it.
		GameActHelper.vibrateStatic(10, 3);
		assertEquals(70, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
		assertEquals("copied", GameActHelper.getClipboardMsg());

		// 2560 free blocks of 4 KB
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 2560, 2560);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 2560, 2560);
		assertEquals(10, GameActHelper.getSDAvailableSizeStatic());
		assertTrue(new File(GameActHelper.getGameSourcePath()).isDirectory());
		assertEquals(act.getExternalCacheDir().getAbsolutePath() + File.separator, GameActHelper.getExternalCacheDirPathStatic());
		// Each setter and getter pair must round-trip through the activity's stored preferences,
		// and the stored value must win over the default passed in.
		GameActHelper.setGameUserDefalutStringValue(act, "name", "ann");
		GameActHelper.setGameUserDefalutBooleanValue(act, "music", false);
		GameActHelper.setGameUserDefalutIntValue(act, "level", 7);
		assertEquals("ann", GameActHelper.getGameUserDefalutStringValue(act, "name", ""));
		assertFalse(GameActHelper.getGameUserDefalutBooleanValue(act, "music", true));
		assertEquals(7, GameActHelper.getGameUserDefalutIntValue(act, "level", 0));
	}

	/**
	 * With no brightness set on the window, the helper falls back to the system setting on its
	 * 0–255 scale: 51 / 255 = 0.2, which is reported as 20.
	 */
	@Test
	public void brightnessWithNoWindowValueFollowsTheSystemSetting() {
		GameAct act = TestHost.startGame();
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		assertEquals(20, GameActHelper.getScreenBrightness());
	}

	/**
	 * (short) 40000 is stored as −25536. The recorded native call must show 40000 again, so the
	 * helper has to read the short as unsigned.
	 */
	@Test
	public void gameSocketHandsOnPortsAbove32767() {
		UserGameHelper.gameSocket("game.example", "hi", (short) 40000);
		assertTrue(ShadowUserGameHelper.calls().contains("nativeGameSocket(game.example, hi, 40000)"));
	}

	/**
	 * "GAMBLE" is reported as "gamble", so matching ignores case. The result order is not the
	 * order in which the words appear in the text. No match gives an empty string rather than
	 * null.
	 */
	@Test
	public void sensitiveWordsFoundAreCommaJoined() {
		TestHost.startGame();
		assertEquals("赌博,gamble", GameActHelper.checkSensitiveWord("Never GAMBLE: 赌博 hurts"));
		assertEquals("", GameActHelper.checkSensitiveWord("a clean sentence"));
	}
}
