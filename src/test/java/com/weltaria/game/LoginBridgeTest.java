/*
 * Tests of the login, certification, GDPR and licence-number bridge calls, each answered by a test
 * manager that logs its calls. Native callbacks are captured by ShadowUserGameHelper and compared
 * as exact ordered lists. The certification manager is swapped through DBTClient.registerManager
 * and put back in a finally block, because that registry outlives a single test. The UMENG_CHANNEL
 * meta-data and the APPLocal preference choose which branch each call takes.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.weltaria.TestHost;
import android.content.Context;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.CertificationManagerTest;
import com.weltaria.common.managers.CertificationResultCallback;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

	/**
	 * Answers every certification request at once with (false, true), the case of a verified
	 * minor.
	 */
	public static class VerifiedMinor extends CertificationManagerTest {
		@Override
		public void startCheckForResult(Context context, boolean showDialog, CertificationResultCallback resultCallback) {
			resultCallback.onResult(false, true);
		}
	}

	@Test
	public void loginsEndAsTheLoginManagerAnswers() {
		TestHost.startGame();
		ShadowUserGameHelper.clear();
		// Three login calls must produce a login log, a switch-login log and a failure logged as
		// -1, with no native callback reaching the game.
		GameActHelper.loginComStatic(1);
		GameActHelper.loginFacebookStatic();
		GameActHelper.loginComStatic(0);
		TestHost.idle();
		assertTrue(TestHost.logged("DBTLoginManagerTest login"));
		assertTrue(TestHost.logged("DBTLoginManagerTest switchLogin"));
		assertTrue(TestHost.logged("登录失败:-1"));
		assertTrue(ShadowUserGameHelper.calls().isEmpty());
	}

	@Test
	public void certificationAndGdprAnswerFromTheirManagers() {
		TestHost.startGame();
		ShadowUserGameHelper.clear();
		ShadowLog.clear();
		// Neither the default channel nor oppo_foreign may start a certification check. With oppo
		// the check starts. Every check answers the game with need 0, and showing certification
		// answers 1.
		GameActHelper.checkNeedCertification();
		TestHost.setMetaData("UMENG_CHANNEL", "oppo_foreign");
		GameActHelper.checkNeedCertification();
		assertFalse(TestHost.logged("CertificationManagerTest startCheckForResult"));
		TestHost.setMetaData("UMENG_CHANNEL", "oppo");
		GameActHelper.checkNeedCertification();
		assertTrue(TestHost.logged("CertificationManagerTest startCheckForResult"));
		GameActHelper.showCertification();
		TestHost.idle();
		assertEquals(Arrays.asList("nativeNeedCertificationCallback(0)", "nativeNeedCertificationCallback(0)",
				"nativeNeedCertificationCallback(0)", "nativeCertificationCallback(1)"), ShadowUserGameHelper.calls());

		// a verified minor is verified
		DBTClient.registerManager(CertificationManager.class, VerifiedMinor.class.getName());
		try {
			ShadowUserGameHelper.clear();
			GameActHelper.checkNeedCertification();
			GameActHelper.showCertification();
			TestHost.idle();
			assertEquals(Arrays.asList("nativeNeedCertificationCallback(0)", "nativeCertificationCallback(1)"), ShadowUserGameHelper.calls());
		} finally {
			DBTClient.registerManager(CertificationManager.class, "com.weltaria.third.manager.CertificationManagerImp");
		}

		// The location is not in the EEA, yet the GDPR dialog can still be requested, and the test
		// manager logs it.
		assertFalse(GameActHelper.isRequestLocationInEeaOrUnknownStatic());
		GameActHelper.showGDPRDialogStatic();
		TestHost.idle();
		assertTrue(TestHost.logged("Test showGDPRInApp"));
	}

	@Test
	public void banhaoShowsForChineseUsersByTheOnlineParam() throws Exception {
		GameAct act = TestHost.startGame();
		assertTrue(TestHost.syncOnline());
		// APPLocal "us" gives licence-number type 1; "cn" gives 0 with the online parameters
		// synced above.
		UserApp.curApp().setSharePrefParamValue("APPLocal", "us");
		assertEquals(1, GameActHelper.getGameBanHaoType());
		UserApp.curApp().setSharePrefParamValue("APPLocal", "cn");
		assertEquals(0, GameActHelper.getGameBanHaoType()); // the ops stand-in serves ShowBanhaoInGame 0

		GameActHelper.showGameBanHao();
		TestHost.idle();
		// The dialog text must start with the first line of banhao.txt, read as UTF-8 and trimmed.
		String first = new BufferedReader(new InputStreamReader(act.getAssets().open("banhao.txt"), "UTF-8")).readLine().trim();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(first));
	}
}
