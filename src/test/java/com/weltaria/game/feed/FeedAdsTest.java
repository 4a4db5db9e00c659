/*
 * Robolectric tests of the game's feed-ad slots. Each test starts the game through TestHost and
 * sets up the slots with initFeedAdsStatic(2, 2). It then checks what canLoadAdsDataStatic
 * answers, which positions reach the ad network and which lines are logged. AdsManager.adsManager
 * and FeedAdsGameUtils.instance are static state shared by all tests, so reset clears both before
 * and after each test. network() puts a FeedNetwork into the first of them before the game starts.
 */
package com.weltaria.game.feed;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.weltaria.TestHost;
import com.weltaria.ad.AdsManager;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

	/** An ad network that has feed ads: every request is answered with as many data ads as asked for. */
	public static class FeedNetwork extends AdsManager {
		/**
		 * Holds the position of every request in call order, with duplicates kept, so tests count
		 * refills per position with Collections.frequency.
		 */
		final List<String> requests = new ArrayList<>();

		@Override
		public void requestFeedAds(Context ctx, String position, int count, AdsFeedCallback callback) {
			requests.add(position);
			List<FeedAdsInfo> list = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				FeedAdsInfo info = new FeedAdsInfo();
				info.type = FeedAdsType.DATA;
				info.company = "data";
				// Gives each ad a distinct title, for example NATIVE_START0 and NATIVE_START1 for
				// a request of two.
				info.title = position + i;
				list.add(info);
			}
			// Answers within the call itself, so the ads are already in place when requestFeedAds
			// returns.
			callback.onRequestFeedAdSuccess(position, list);
		}
	}

	@Before
	@After
	public void reset() {
		ReflectionHelpers.setStaticField(AdsManager.class, "adsManager", null);
		ReflectionHelpers.setStaticField(FeedAdsGameUtils.class, "instance", null);
	}

	private static FeedNetwork network() {
		FeedNetwork network = new FeedNetwork();
		ReflectionHelpers.setStaticField(AdsManager.class, "adsManager", network);
		return network;
	}

	private static void show(int scene, int id, FrameLayout box) {
		FeedAdsGameHelper.addAdsViewStatic(scene, id, box, new FeedAdsGameRectUtils(0, 0, 100, 60),
				new FeedAdsGameColorUtil(Color.WHITE, Color.BLACK, Color.GRAY));
	}

	@Test
	public void gameGetsNoFeedAdsFromThisNetwork() {
		GameAct act = TestHost.startGame();
		FeedAdsGameHelper.initFeedAdsStatic(2, 2);
		assertTrue(TestHost.logged("START_SCENE_ICON广告请求失败,msg:没有信息流"));
		assertTrue(TestHost.logged("OVER_SCENE_ICON广告请求失败,msg:没有信息流"));
		// Clearing the log makes the next asserts see only the lines written by the call that
		// follows.
		ShadowLog.clear();
		assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));
		assertTrue(TestHost.logged("event_id=NativeAds label=0_1_all"));
		assertTrue(TestHost.logged("event_id=NativeAds label=0_1_select"));
		assertTrue(TestHost.logged("开始请求START_SCENE_ICON"));
		ShadowLog.clear();
		FeedAdsGameHelper.removeAdsStatic(1, 1, new FrameLayout(act));
		assertTrue(TestHost.logged("开始请求OVER_SCENE_ICON"));
		ShadowLog.clear();
		FeedAdsGameHelper.initGameOverBigAdsStatic();
		assertTrue(TestHost.logged("event_id=NativeAds label=2_99_all"));
		assertTrue(TestHost.logged("99号广告展示方式:0, scene=2"));
		assertTrue(TestHost.logged("是否需要请求广告:false"));
	}

	@Test
	public void onlyShownAdsAreRemovedAndTheIconSlotRefillsWhenNoneIsLeftTheBigSlotWhenOneIsLeft() {
		FeedNetwork network = network();
		GameAct act = TestHost.startGame();
		FeedAdsGameHelper.initFeedAdsStatic(2, 2);
		FrameLayout box = new FrameLayout(act);
		assertEquals(1, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));
		// Ad 2 has not been shown yet, so this removal must leave the slot as it is.
		FeedAdsGameHelper.removeAdsStatic(0, 2, box); // not shown yet: it stays
		show(0, 1, box);
		assertEquals(1, box.getChildCount());
		// A shown ad is not offered again.
		assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));
		FeedAdsGameHelper.removeAdsStatic(0, 1, box);
		assertEquals(0, box.getChildCount());
		// One ad of the batch of two is still left, so removing ad 1 brings no new request.
		assertEquals(1, Collections.frequency(network.requests, "NATIVE_START"));
		assertEquals(1, FeedAdsGameHelper.canLoadAdsDataStatic(0, 2));
		show(0, 2, box);
		assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(0, 2));
		// Showing ad 2 uses up the batch, and that brings a second NATIVE_START request, from
		// which ad 1 loads again.
		assertEquals(2, Collections.frequency(network.requests, "NATIVE_START"));
		assertEquals(1, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));

		FeedAdsGameHelper.initGameOverBigAdsStatic();
		assertEquals(1, Collections.frequency(network.requests, "NATIVE_BIG"));
		show(2, 99, box);
		FeedAdsGameHelper.removeAdsStatic(2, 99, box);
		// For the big slot, removing the shown ad 99 is expected to bring a second NATIVE_BIG
		// request.
		assertEquals(2, Collections.frequency(network.requests, "NATIVE_BIG"));
	}

	@Test
	public void nativeStartTimeHoldsFeedAdsBackAndUnknownScenesGetNone() {
		network();
		GameAct act = TestHost.startGame();
		FeedAdsGameHelper.initFeedAdsStatic(2, 2);
		TestHost.setOnlineParams("{\"NativeStartTime\":\"60\"}");
		assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));
		// 61000 ms back is one second past the 60 s in NativeStartTime, so the hold is over.
		UserApp.setSharePrefParamValue(act, "ads_init_time", String.valueOf(System.currentTimeMillis() - 61000));
		assertEquals(1, FeedAdsGameHelper.canLoadAdsDataStatic(0, 1));
		ShadowLog.clear();
		// Scene 4 gets nothing, but the "all" event is still logged for it.
		assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(4, 1));
		assertTrue(TestHost.logged("event_id=NativeAds label=4_1_all"));
	}
}
