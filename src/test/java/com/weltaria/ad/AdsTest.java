/*
 * Robolectric tests of the ad layer as seen from the game screen: banners are counted as
 * placeholders in the view tree, interstitials are detected through the app's log, and game
 * callbacks through the calls ShadowUserGameHelper records. Each test starts the game screen
 * through TestHost, and reset runs before and after every test.
 */
package com.weltaria.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.TestHost;
import com.weltaria.common.ContantReader;
import com.weltaria.common.UserApp;
import com.weltaria.fangkuai.uc.GameAct;
import com.weltaria.game.ShadowUserGameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	@After
	public void reset() {
		// Clearing these static fields keeps one test's ad manager and loaded constants from
		// carrying into the next.
		ReflectionHelpers.setStaticField(AdsManager.class, "adsManager", null);
		ReflectionHelpers.setStaticField(ContantReader.class, "constants", null);
		ShadowUserGameHelper.clear();
	}

	/** The "AD" placeholders the ad service has on screen. */
	private static int adsShown(View view) {
		if (view instanceof TextView) {
			// A TextView counts only when shown and reading exactly AD; group children are summed
			// recursively, giving the total of visible placeholders.
			return view.isShown() && "AD".contentEquals(((TextView) view).getText()) ? 1 : 0;
		}
		int n = 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += adsShown(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}

	private static boolean interstitialShown(String game) {
		// Clearing the log first means the check sees only the show message this call causes.
		ShadowLog.clear();
		AdsManagerTemplateBase.showInterstitialStatic(game);
		TestHost.idle();
		return TestHost.logged("Intertital:onShowAd");
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void gameScreenShowsBannerInterstitialOnceAndRewardsVideo() {
		GameAct act = TestHost.startGame();
		assertTrue(ShadowUserGameHelper.calls().contains("nativeSetVideoButtonStatus(2)"));
		AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
		View screen = act.getWindow().getDecorView();
		ads.showBanner(0, false);
		TestHost.idle();
		assertEquals(1, adsShown(screen));
		ads.hiddenBanner();
		TestHost.idle();
		assertEquals(0, adsShown(screen));

		ads.willShowInterstitial();
		ads.showInterstitial("home");
		TestHost.idle();
		assertTrue(TestHost.logged("Intertital:onShowAd"));
		assertTrue(TestHost.logged("event_id=Insertads label=home_all"));
		assertTrue(TestHost.logged("event_id=Insertads label=home_select"));
		ShadowLog.clear();
		// A second request for the same game string right after is not shown, while the
		// comma-separated "s,t,u" request still shows and logs under Insertads_s with label u_all.
		ads.showInterstitial("home");
		TestHost.idle();
		assertFalse(TestHost.logged("Intertital:onShowAd"));
		assertTrue(interstitialShown("s,t,u"));
		assertTrue(TestHost.logged("event_id=Insertads_s label=u_all"));

		ShadowUserGameHelper.clear();
		ads.showVideo(act, 3);
		TestHost.idle();
		// The reward reaches the game as nativeAfterVideo with the same 3, followed by the button
		// status again.
		assertEquals(Arrays.asList("nativeAfterVideo(3)", "nativeSetVideoButtonStatus(2)"), ShadowUserGameHelper.calls());
	}

	@Test
	public void videoLoadErrorReportsStatusOneAndLoadsAgainAfterFiveSeconds() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = net.getActiveNetworkInfo();
		// With no active network the startup load reports status 1 and never 2; the original
		// network info is kept to restore it.
		shadowOf(net).setActiveNetworkInfo(null);
		TestHost.startGame();
		assertTrue(ShadowUserGameHelper.calls().contains("nativeSetVideoButtonStatus(1)"));
		assertFalse(ShadowUserGameHelper.calls().contains("nativeSetVideoButtonStatus(2)"));
		shadowOf(net).setActiveNetworkInfo(connected);
		ShadowUserGameHelper.clear();
		// 4900 ms and then 100 ms pin the retry to the 5 second mark: nothing before it, status 2
		// right at it.
		idleFor(4900);
		assertEquals(Collections.emptyList(), ShadowUserGameHelper.calls());
		idleFor(100);
		assertEquals(Arrays.asList("nativeSetVideoButtonStatus(2)"), ShadowUserGameHelper.calls());
	}

	@Test
	public void interstitialWaitsForStartTimeThenKeepsTheInterval() {
		GameAct act = TestHost.startGame();
		// Online params ask for a 60 s wait from start and 30 s between shows; the blocked request
		// is counted as all but not as select.
		TestHost.setOnlineParams("{\"InsertStartTime\":\"60\",\"InsertIntervalTime\":\"30\"}");
		assertFalse(interstitialShown("level"));
		assertTrue(TestHost.logged("label=level_all"));
		assertFalse(TestHost.logged("label=level_select"));
		// Backdating the saved init time by 61 s puts the start wait behind, so the next request
		// shows.
		UserApp.setSharePrefParamValue(act, "ads_init_time", String.valueOf(System.currentTimeMillis() - 61000));
		assertTrue(interstitialShown("level"));
		// 29 s after a show the interval still blocks; one more second reaches 30 s and it shows
		// again.
		idleFor(29000);
		assertFalse(interstitialShown("level"));
		idleFor(1000);
		assertTrue(interstitialShown("level"));
	}

	@Test
	public void constantsSwitchBannerInterstitialAndVideoOff() {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		// A first read loads the constants so the Properties object can then be fetched and edited
		// in place.
		ContantReader.getAdsContantValueString("ShowBannerAd", null);
		Properties constants = ReflectionHelpers.getStaticField(ContantReader.class, "constants");
		for (String key : new String[] {"ShowBannerAd", "ShowInterstitialAd", "ShowVideoAd"}) {
			constants.setProperty(key, "false");
		}
		AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
		ads.showBanner(0, false);
		assertFalse(interstitialShown("home"));
		assertEquals(0, adsShown(act.getWindow().getDecorView()));
		ads.showVideo(act, 3);
		TestHost.idle();
		// With video switched off the close message is still logged, yet the game receives no
		// callback.
		assertTrue(TestHost.logged("Video onCloseAd"));
		assertEquals(Collections.emptyList(), ShadowUserGameHelper.calls());
	}
}
