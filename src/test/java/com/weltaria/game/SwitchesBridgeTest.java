/*
 * Tests that the feature switches read by the game match the constants.properties asset, and that
 * a few fixed or meta-data-driven switches give their set values. They also cover the "more games"
 * visibility rules, the mini-game launcher without a game box, online-time tracking and exit.
 * Meta-data is changed through TestHost between calls, so each assertion sees the value set just
 * before it. Exit runs inside TestHost.trapExit, which returns the code passed to exit instead of
 * ending the JVM.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.TestHost;
import com.weltaria.fangkuai.uc.GameAct;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SwitchesBridgeTest {
	/**
	 * Holds the asset's key/value pairs for the test that loads it.
	 */
	private final Properties c = new Properties();

	/**
	 * A missing key gives false, because Boolean.parseBoolean treats null as false.
	 */
	private boolean on(String key) {
		return Boolean.parseBoolean(c.getProperty(key));
	}

	/**
	 * A missing or non-numeric key throws NumberFormatException, which fails the test.
	 */
	private int num(String key) {
		return Integer.parseInt(c.getProperty(key));
	}

	@Test
	public void switchesGiveTheConstantsFileValues() throws Exception {
		GameAct act = TestHost.startGame();
		c.load(act.getAssets().open("constants.properties"));
		assertEquals(on("ShowFeedback"), GameActHelper.isShowFeedback());
		assertEquals(on("ShowShare"), GameActHelper.isShowShare());
		assertEquals(on("ShowRealNameRegistration"), GameActHelper.isShowRealNameRegistration());
		assertEquals(on("ShowContactInformation"), GameActHelper.isShowContactInformation());
		assertEquals(on("isShowUserProtocol"), GameActHelper.isShowUserProtocolStatic());
		assertEquals(on("onlineRes"), GameActHelper.onlineResStatic());
		assertEquals(num("ShareMode"), GameActHelper.getShareMode());
		assertEquals(num("GooglePlayCommentType"), GameActHelper.getCommentType());
		assertEquals(num("showOfflineAds"), GameActHelper.showOfflineAdsStatic());
		assertEquals(num("VideoFillInfo"), GameActHelper.getVideoFillInfoStatic());
		assertEquals(num("ChannelType"), GameActHelper.getChannelTypeStatic());
		assertEquals(num("AppLocation"), GameActHelper.getAppLocal());
		assertEquals(100, GameActHelper.getDeviceLocalStatic());
		assertFalse(GameActHelper.isShowAdsBuyItems());
		assertFalse(GameActHelper.canShowOppoGameCenterStatic());
		assertTrue(GameActHelper.ShowGameOverBigAdsStatic());
		TestHost.setMetaData("UMENG_CHANNEL", "oppo");
		assertEquals(0, GameActHelper.getHuTuiEnableStatic());

		assertEquals("", GameActHelper.getFireConfigValue("level"));
		GameActHelper.startFirebasePrefTrace("load");
		assertTrue(TestHost.logged("Test startTrace load"));
		assertEquals("", GameActHelper.getZipDownLoadUrlStatic());
		assertTrue(GameActHelper.isNetworkConnectStatic());
	}

	@Test
	public void moreGameIsRememberedOnceShownAndHiddenByVersionType() {
		GameAct act = TestHost.startGame();
		assertTrue(GameActHelper.showMoreGameStatic());
		// The version type HIDDEN_MORE_GAME0 does not hide more games. The stored bool key set to
		// false does.
		TestHost.setMetaData("APPVER_TYPE", "HIDDEN_MORE_GAME0");
		assertTrue(GameActHelper.showMoreGameStatic());
		Cocos2dxHelper.setBoolForKey("oppo_startui_show_more_game", false);
		assertFalse(GameActHelper.showMoreGameStatic());
		// HIDDEN_MORE_GAME hides only on the first day: a first play 30 days ago shows more games.
		TestHost.setMetaData("APPVER_TYPE", "HIDDEN_MORE_GAME");
		// The first-play time is in seconds: now minus 30 × 86400 = 2,592,000 s, which is thirty
		// days ago.
		GameActHelper.setGameUserDefalutIntValue(act, "user_firstPlayTime", (int) (System.currentTimeMillis() / 1000) - 30 * 86400);
		assertTrue(GameActHelper.showMoreGameStatic());
	}

	@Test
	public void miniGameOnlineTimeAndExit() {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		// With no game box present, the launcher reports -1 and the reason "no game box" to the
		// game at once.
		GameActHelper.launcherMiniGame("m1");
		assertEquals(Collections.singletonList("nativeLauncherMiniGameCallback(-1, no game box)"), ShadowUserGameHelper.calls());

		// Advancing the main looper 61 s must make the tracked online duration reach at least 60,
		// so it is counted in seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(GameActHelper.getDurationTimeStatic() >= 60);
		assertEquals(Integer.valueOf(0), TestHost.trapExit(GameActHelper::exitAppStatic));
		assertTrue(act.isFinishing());
	}
}
