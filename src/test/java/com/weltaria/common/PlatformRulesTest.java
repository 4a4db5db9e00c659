/*
 * Checks rules shared across the platform: how DBTClient caches managers across re-registration,
 * how the channel meta-data string is parsed, online time counting only foreground time, the app
 * key's digits under an Arabic default locale, and the reporting of uncaught exceptions. These
 * tests change static state (the registered manager class, the default locale); the manager
 * registration and the locale are put back at the end.
 */
package com.weltaria.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.TestHost;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.common.managers.GDPRManagerTest;
import com.weltaria.fangkuai.uc.GameAct;
import com.weltaria.game.GameActHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {

	@Test
	public void aManagerIsMadeOnceUntilAnotherClassIsRegistered() {
		// Repeated getManager calls give the same instance, and registering appImpl leaves that
		// cached instance in place. Registering GDPRManagerTest's name yields a new
		// GDPRManagerTest. The last line registers appImpl again for later tests.
		String appImpl = "com.google.ads.consent.GDPRManagerImp";
		GDPRManager first = DBTClient.getManager(GDPRManager.class);
		assertTrue(first instanceof GDPRManagerTest);
		assertSame(first, DBTClient.getManager(GDPRManager.class));
		DBTClient.registerManager(GDPRManager.class, appImpl);
		assertSame(first, DBTClient.getManager(GDPRManager.class));
		DBTClient.registerManager(GDPRManager.class, GDPRManagerTest.class.getName());
		GDPRManager second = DBTClient.getManager(GDPRManager.class);
		assertNotSame(first, second);
		assertTrue(second instanceof GDPRManagerTest);
		DBTClient.registerManager(GDPRManager.class, appImpl);
	}

	@Test
	public void channelIdsComeFromTheManifestUntilTheGameSetsOne() {
		UserApp app = UserApp.curApp();
		// "uc:12|34" splits into channel "uc", app channel id 12 and ad channel id 34;
		// setAppChannelIdStatic then overrides the manifest's 12.
		TestHost.setMetaData(UserApp.CHANNEL_KEY, "uc:12|34");
		assertEquals("uc", app.getAppChannel());
		assertEquals(12, UserApp.getAppChannelIdStatic());
		assertEquals(34, app.getAdChannelId());
		UserApp.setAppChannelIdStatic(7);
		assertEquals(7, UserApp.getAppChannelIdStatic());

		// A value with no ':' becomes "google_play-" followed by the local channel, with ad
		// channel id 0.
		TestHost.setMetaData(UserApp.CHANNEL_KEY, "google_play");
		assertEquals("google_play-" + app.getChannelLocal(), app.getAppChannel());
		assertEquals(0, app.getAdChannelId());
	}

	@Test
	public void onlineTimeCountsOnlyTheFrontAcrossBackgroundSwitches() {
		// setup runs the activity to resumed. 30 s on the main looper clock followed by pause/stop
		// gives 30, and both the AppsFlyer and Toutiao managers log onEventOnLineTime. The 100 s
		// in the background is not counted, so 20 s more makes 50.
		ActivityController<GameAct> game = Robolectric.buildActivity(GameAct.class).setup();
		TestHost.idle();
		assertEquals(0, GameActHelper.getDurationTimeStatic());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		game.pause().stop();
		assertEquals(30, GameActHelper.getDurationTimeStatic());
		assertTrue(reported("DBT-AppsFlyerManager") && reported("DBT-ToutiaoAnalyticsManager"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		game.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		game.pause().stop();
		assertEquals(50, GameActHelper.getDurationTimeStatic());
	}

	@Test
	public void theAppKeyHasLatinDigitsInAnyLanguage() {
		java.util.Locale before = java.util.Locale.getDefault();
		// Arabic is a default locale whose locale-aware number formatting uses non-Latin digits;
		// the finally block restores the old default for later tests.
		java.util.Locale.setDefault(new java.util.Locale("ar"));
		try {
			assertEquals("1024", UserApp.curApp().getAppKey());
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	@Test
	public void anUncaughtExceptionIsReported() throws Exception {
		// The uncaught-exception handler runs on the dying thread before join returns, so the logs
		// can be checked right after join.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		crash.start();
		crash.join();
		assertTrue(TestHost.logged("reportError:线程" + crash.getName()));
		assertTrue(TestHost.logged("boom in a worker"));
	}

	/**
	 * True when any log item under the tag contains onEventOnLineTime.
	 */
	private static boolean reported(String tag) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains("onEventOnLineTime")) return true;
		}
		return false;
	}
}
