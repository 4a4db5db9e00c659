/*
 * Tests of the bridge calls that leave the game for other apps and system screens: sharing, URLs,
 * the app store, settings, asset pages, and opening or probing other installed apps. Started
 * intents are read back from the shadow activity or shadow application in the order they were
 * fired, so each getNextStartedActivity pairs with the call just before it. Package presence and
 * launchability are staged through ShadowPackageManager. Hint toasts cover the cases where nothing
 * can handle an intent.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.weltaria.TestHost;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LinksBridgeTest {

	/**
	 * Share calls wrap their intent in a system chooser; this checks the wrapper and returns the
	 * inner intent.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharingAndLinksReachTheSystemAndTheGame() throws Exception {
		GameAct act = TestHost.startGame();
		ShadowActivity started = shadowOf(act);
		ShadowUserGameHelper.clear();

		GameActHelper.shareApp("play with me");
		assertEquals("play with me", chosen(started.getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
		// The system share joins the text and the URL with a single space. Each of the two shares
		// must report 0 back to the game.
		GameActHelper.shareAppBySys("title", "text", "http://share.example/x");
		assertEquals("text http://share.example/x", chosen(started.getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Arrays.asList("nativeAfterShareApp(0)", "nativeAfterShareApp(0)"), ShadowUserGameHelper.calls());

		GameActHelper.openUrl("http://example.com/page", false);
		Intent view = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/page", view.getDataString());
		GameActHelper.gotoAppStore(act.getPackageName());
		assertEquals("market://details?id=" + act.getPackageName(), started.getNextStartedActivity().getDataString());
		GameActHelper.jumpToSettingStatic();
		assertEquals(Settings.ACTION_SETTINGS, started.getNextStartedActivity().getAction());

		// Both pages are asset URLs. Opening each asset throws if the file is absent, so these
		// lines also check that the pages are packaged.
		assertEquals("file:///android_asset/privacy.html", GameActHelper.getPrivacyPolicyUrlStatic());
		assertEquals("file:///android_asset/xieyi.html", GameActHelper.getTermsServiceUrlStatic());
		act.getAssets().open("privacy.html").close();
		act.getAssets().open("xieyi.html").close();

		// The share URL comes from online config, so the sync must succeed first. The result must
		// be non-empty, and it must equal the stored ShareUrl parameter.
		assertTrue(TestHost.syncOnline());
		assertEquals(DBTOnlineConfigAgent.getConfigParams("ShareUrl"), GameActHelper.getMarketShareUrl());
		assertFalse(GameActHelper.getMarketShareUrl().isEmpty());
	}

	@Test
	public void otherAppsOpenWhenInstalledAndMissingOnesShowHints() {
		GameAct act = TestHost.startGame();
		// Index 1 is reported missing at first, and opening it gives the no_app toast instead of
		// an intent.
		assertFalse(GameActHelper.isAppInstalled(1));
		GameActHelper.openApp(1);
		assertEquals(act.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());

		ShadowPackageManager pm = shadowOf(act.getPackageManager());
		// Once both packages are installed, index 0 counts as installed right away. Index 1 counts
		// only after com.tencent.mm has a launcher activity, which is the component openApp(1)
		// then starts.
		for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			pm.installPackage(info);
		}
		assertTrue(GameActHelper.isAppInstalled(0));
		ComponentName main = new ComponentName("com.tencent.mm", "com.tencent.mm.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		assertTrue(GameActHelper.isAppInstalled(1));
		GameActHelper.openApp(1);
		assertEquals(main, shadowOf(act.getApplication()).getNextStartedActivity().getComponent());
		// Scheme opening returns false for a package that is not installed and true for one that
		// is, and it fires a view intent with the scheme URI.
		assertFalse(GameActHelper.openAppScheme("com.twitter.android", "twitter://open"));
		assertTrue(GameActHelper.openAppScheme("com.tencent.mm", "weixin://open"));
		assertEquals("weixin://open", shadowOf(act).getNextStartedActivity().getDataString());

		// With activity checking on, the market intent resolves to nothing, so gotoAppStore falls
		// back to the no_market_hint toast.
		shadowOf(act.getApplication()).checkActivities(true);
		GameActHelper.gotoAppStore(act.getPackageName());
		assertEquals(act.getString(R.string.no_market_hint), ShadowToast.getTextOfLatestToast());
	}
}
