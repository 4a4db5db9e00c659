/*
 * Drives the launcher screen WelcomeAct under Robolectric: the permission request with code 1000,
 * the splash container, the wait before the game starts, the background and notice text for each
 * orientation, consent codes when AppLocation is 1, start-up tasks that hold back the game, and a
 * splash timeout that counts only resumed time. setUp registers the asked permissions and CAMERA
 * as dangerous, and both setUp and tearDown clear the static AdsManager so an installed one does
 * not reach other tests. The helpers launch through the package's launch intent, answer the last
 * permission request as the system would, drain started activities looking for GameAct, and count
 * children of the splash container.
 */
package com.weltaria.common.act;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.ContantReader;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.GDPRDelegate;
import com.weltaria.common.managers.GDPRManagerTest;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	/**
	 * The exact order the screen is expected to request on a first start.
	 */
	private static final String[] ASKED = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

	/** A consent manager that gives the code the test sets. */
	public static class Gdpr extends GDPRManagerTest {
		/**
		 * Static because the platform, not the test, creates the instance from the class name
		 * registered with DBTClient; set it before launch.
		 */
		static int code;

		@Override
		public void showGDPRInLuncher(Context context, GDPRDelegate delegate) {
			delegate.onComplete(code, "WelcomeTest");
		}
	}

	@Before
	public void setUp() throws Exception {
		// a device knows these as dangerous; Robolectric's package manager does not
		for (String name : new String[] {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}) {
			PermissionInfo info = new PermissionInfo();
			info.name = name;
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(UserApp.curApp().getPackageManager()).addPermissionInfo(info);
		}
		setAdsManager(null);
	}

	@After
	public void tearDown() throws Exception {
		setAdsManager(null);
	}

	/**
	 * Writes the private static adsManager field by reflection.
	 */
	private static void setAdsManager(AdsManager manager) throws Exception {
		Field f = AdsManager.class.getDeclaredField("adsManager");
		f.setAccessible(true);
		f.set(null, manager);
	}

	/**
	 * Advances the main looper clock by ms and runs what falls due; every wait in these tests is
	 * measured on this clock.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * The assertion also checks that the manifest's launcher entry resolves to WelcomeAct on every
	 * launch.
	 */
	private static WelcomeAct launch() {
		Intent launcher = UserApp.curApp().getPackageManager().getLaunchIntentForPackage(UserApp.curApp().getPackageName());
		assertEquals(WelcomeAct.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeAct.class, launcher).setup().get();
	}

	/** Answers the permission request that the screen made, as the system does. */
	private static void answer(WelcomeAct act, int requestCode, int result) {
		// Every result gets the same value and the array length matches the request. Nothing is
		// granted in the package manager here; a test that needs a real grant adds it separately.
		PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(results, result);
		act.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
	}

	/**
	 * Drains all queued started intents, so a second call sees only later starts; true if any of
	 * them targeted GameAct.
	 */
	private static boolean startedGame(WelcomeAct act) {
		boolean game = false;
		for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
			game |= i.getComponent() != null && GameAct.class.getName().equals(i.getComponent().getClassName());
		}
		return game;
	}

	private static int splashAds(WelcomeAct act) {
		return ((ViewGroup) act.findViewById(R.id.alimama_layout_iv)).getChildCount();
	}

	@Test
	public void welcomeScreenLeadsToTheGame() {
		WelcomeAct act = launch();
		// Portrait gives the welcome background and a hidden channel image. The notice shows the
		// banhao text after a newline. Back is consumed without finishing.
		assertEquals(R.drawable.welcome, shadowOf(act.findViewById(R.id.welcome).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, act.findViewById(R.id.img_channel).getVisibility());
		TextView notice = act.findViewById(R.id.tx_beian);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertTrue(notice.getText().toString().contains("\n" + act.getBanhaoString()));
		assertTrue(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(act.isFinishing());

		// A first start asks for all three permissions under code 1000 while isFirstStartVer is
		// still true.
		PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertArrayEquals(ASKED, request.requestedPermissions);
		assertTrue(UserApp.isFirstStartVer(act));
		shadowOf(UserApp.curApp()).grantPermissions(ASKED);
		answer(act, 1000, PackageManager.PERMISSION_GRANTED);
		// 1 s after the grant, the splash container has its one child, init is not ready, and no
		// game has started. After 2.1 s more (3.1 s in all), init is ready, the game has started,
		// the screen finishes, and the first-start flag is cleared.
		idle(1000);
		assertEquals(1, splashAds(act));
		assertEquals(0, act.bIsInitReady);
		assertFalse(startedGame(act));
		idle(2100);
		assertEquals(1, act.bIsInitReady);
		assertTrue(startedGame(act));
		assertTrue(act.isFinishing());
		assertFalse(UserApp.isFirstStartVer(act));

		// a later start: nothing left to ask, the splash still gets its container
		WelcomeAct later = launch();
		// Everything is granted now, so no request is made.
		assertNull(shadowOf(later).getLastRequestedPermission());
		idle(1000);
		assertEquals(1, splashAds(later));
		idle(2100);
		assertTrue(startedGame(later));
	}

	@Test
	public void orientationPicksBackgroundAndLineBreaks() {
		// Portrait breaks after the approval number and ends with a newline.
		assertEquals("出版单位：星河数字出版有限公司，审批文号：国新出审[2021]0000号，\nISBN 978-7-0000-0000-0，著作权人：维尔塔利亚网络科技有限公司\n",
				launch().getBanhaoString());

		ActivityController<WelcomeAct> c = Robolectric.buildActivity(WelcomeAct.class);
		c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		WelcomeAct act = c.setup().get();
		// The orientation is requested before setup, so the landscape background welcome2 is used;
		// landscape breaks after the ISBN and has no trailing newline.
		assertEquals(R.drawable.welcome2, shadowOf(act.findViewById(R.id.welcome).getBackground()).getCreatedFromResId());
		assertEquals("出版单位：星河数字出版有限公司，审批文号：国新出审[2021]0000号，ISBN 978-7-0000-0000-0，\n著作权人：维尔塔利亚网络科技有限公司",
				act.getBanhaoString());
		assertTrue(((TextView) act.findViewById(R.id.tx_beian)).getText().toString().endsWith("本游戏适合8岁以上玩家,适龄提示"));

		// no requested orientation: the screen decides, a square one is landscape
		RuntimeEnvironment.setQualifiers("w400dp-h400dp");
		// With no requested orientation, 400x400 counts as not portrait, while 400x401, taller
		// than wide, counts as portrait; an explicit portrait request wins regardless of size.
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		assertFalse(act.isPortrait());
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		assertTrue(act.isPortrait());
		RuntimeEnvironment.setQualifiers("w400dp-h401dp");
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		assertTrue(act.isPortrait());
	}

	@Test
	public void grantDenialAndOtherRequestCodes() {
		WelcomeAct other = launch();
		// A result under code 7 is ignored: 4 s later, init is not ready and no game has started.
		answer(other, 7, PackageManager.PERMISSION_GRANTED);
		idle(4000);
		assertEquals(0, other.bIsInitReady);
		assertFalse(startedGame(other));

		WelcomeAct denied = launch();
		// A denial under code 1000 still leads to the game within 3.1 s.
		answer(denied, 1000, PackageManager.PERMISSION_DENIED);
		idle(3100);
		assertTrue(startedGame(denied));

		// only what is not yet granted is asked for
		shadowOf(UserApp.curApp()).grantPermissions(READ_PHONE_STATE);
		// With READ_PHONE_STATE granted, the request holds the other two in their usual order.
		assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
				shadowOf(launch()).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void outsideChinaTheConsentCodeDecidesTheWay() throws Exception {
		Field f = ContantReader.class.getDeclaredField("constants");
		f.setAccessible(true);
		// The lookup runs before the field is read, so the Properties object fetched is the loaded
		// one whose AppLocation the test then sets to 1.
		ContantReader.getAdsContantValueInt("AppLocation", 0);
		Properties constants = (Properties) f.get(null);
		DBTClient.registerManager(GDPRManager.class, Gdpr.class.getName());
		constants.setProperty("AppLocation", "1");
		try {
			// Codes 0 and 1 show the splash and start the game within the 12 s wait. Codes 2 to 4
			// show no splash and start the game within 0.5 s. Code 5 neither starts the game nor
			// finishes the screen. The notice is hidden for every code.
			for (int code = 0; code <= 5; code++) {
				Gdpr.code = code;
				WelcomeAct act = launch();
				assertEquals(View.GONE, act.findViewById(R.id.tx_beian).getVisibility());
				answer(act, 1000, PackageManager.PERMISSION_GRANTED);
				idle(500);
				assertEquals("code " + code, code <= 1 ? 1 : 0, splashAds(act));
				assertEquals("code " + code, code >= 2 && code <= 4, startedGame(act));
				idle(12000);
				assertEquals("code " + code, code <= 1, startedGame(act));
				assertEquals("code " + code, code != 5, act.isFinishing());
			}
		} finally {
			// Restores AppLocation 0 and the default consent manager for the other tests.
			constants.setProperty("AppLocation", "0");
			DBTClient.registerManager(GDPRManager.class, "com.google.ads.consent.GDPRManagerImp");
		}
	}

	@Test
	public void theWaitCountsRunningTimeOnly() throws Exception {
		// a start-up task holds the game back after the splash, until it is done
		UserApp.curApp().registerLauncherTask("t9", true);
		WelcomeAct act = launch();
		answer(act, 1000, PackageManager.PERMISSION_GRANTED);
		// After 5 s, init is ready but the registered task t9 still holds the game back; 100 ms
		// after it completes, the game starts.
		idle(5000);
		assertEquals(1, act.bIsInitReady);
		assertFalse(startedGame(act));
		UserApp.curApp().notifyComplateLauncherTask("t9", true);
		idle(100);
		assertTrue(startedGame(act));

		// a splash that never answers: 10 s of running time, paused time left out
		setAdsManager(new AdsManager() {
			@Override
			public void initSplash(Context ctx) {
			}
		});
		// The empty initSplash means the splash never answers. 9.8 s running plus 5 s paused does
		// not finish the screen. 0.3 s after resume, running time reaches 10.1 s, so the screen
		// finishes without the game and shows load_data_error.
		ActivityController<WelcomeAct> c = Robolectric.buildActivity(WelcomeAct.class).setup();
		WelcomeAct stuck = c.get();
		answer(stuck, 1000, PackageManager.PERMISSION_GRANTED);
		idle(9800);
		c.pause();
		idle(5000);
		assertFalse(stuck.isFinishing());
		c.resume();
		idle(300);
		assertTrue(stuck.isFinishing());
		assertFalse(startedGame(stuck));
		assertEquals(stuck.getString(R.string.load_data_error), ShadowToast.getTextOfLatestToast());
	}
}
