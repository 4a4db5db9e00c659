/*
 * Robolectric tests of the exit flow. Cocos2dxActivity.showExitGameStatic or GameAct.showExitGame
 * asks for the exit, and the tests wait on the looper for the exit dialog. TestHost.trapExit
 * catches the process exit status, and the test then checks the order of the shutdown log lines.
 * Constants are changed in ContantReader's static Properties and reloaded after each test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.weltaria.TestHost;
import com.weltaria.common.ContantReader;
import com.weltaria.common.R;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

	@After
	public void reloadConstants() throws InterruptedException {
		// Nulling the field makes the next test read the constants afresh, without the values
		// written by constant().
		ReflectionHelpers.setStaticField(ContantReader.class, "constants", null);
		TestHost.endExitThreads();
	}

	private static void constant(String key, boolean value) {
		// Reading any key first makes sure the static Properties exists before it is overwritten,
		// since reloadConstants leaves it null.
		ContantReader.getAdsContantValueString(key, null);
		((Properties) ReflectionHelpers.getStaticField(ContantReader.class, "constants"))
				.setProperty(key, String.valueOf(value));
	}

	/** The game asks for the exit; the dialog shows on the asking thread's looper. */
	private static Dialog askExit(Dialog before) {
		Cocos2dxActivity.showExitGameStatic();
		// The dialog must differ from the earlier one, so a dialog still left from the first
		// request does not count. The wait gives up after 15000 ms.
		assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing(), 15000));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Gives the index of the first log line containing text, or -1, so log lines can be compared
	 * for order.
	 */
	private static int at(String text) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (int i = 0; i < logs.size(); i++) {
			if (logs.get(i).msg != null && logs.get(i).msg.contains(text)) return i;
		}
		return -1;
	}

	@Test
	public void exitDialogCancelResumesAndConfirmExitsInOrder() {
		GameAct act = TestHost.startGame();
		Dialog first = askExit(null);
		first.findViewById(R.id.dbt_exit_cancel).performClick();
		assertTrue(TestHost.idleUntil(() -> !first.isShowing(), 15000));
		assertFalse(act.isFinishing());

		Dialog second = askExit(first);
		ShadowLog.clear();
		Integer status = TestHost.trapExit(() -> second.findViewById(R.id.dbt_exit_confirm).performClick());
		assertEquals(Integer.valueOf(0), status);
		assertTrue(act.isFinishing());
		int adsDown = at("onDestroy");
		int timeEnd = at("inFinish");
		int finish = at("退出App");
		int director = at("director end");
		int exit = at("app exit..");
		// The chain needs every index to be found, since a missing line gives -1 and breaks the
		// order.
		assertTrue(adsDown >= 0 && adsDown < timeEnd && timeEnd < finish && finish < director && director < exit);

		act.showExitGame();
		// After the confirmed exit, asking again opens no new dialog.
		assertSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void payExitWinsOverTheExitInterstitialWhichWinsOverTheDialog() {
		GameAct act = TestHost.startGame();
		constant("ShowExitInterstitialAd", true);
		act.showExitGame();
		// With only ShowExitInterstitialAd set, the exit shows no dialog and the activity does not
		// finish.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(act.isFinishing());

		constant("ShowPayExit", true);
		ShadowLog.clear();
		Integer status = TestHost.trapExit(() -> {
			Cocos2dxActivity.showExitGameStatic();
			TestHost.idleUntil(act::isFinishing, 15000);
		});
		assertEquals(Integer.valueOf(0), status);
		assertNull(ShadowDialog.getLatestDialog());
		int payExit = at("payManager exit");
		int ucExit = at("退出阿里支付");
		// With ShowPayExit also set, the pay exit runs first, with no dialog, before the app
		// exits.
		assertTrue(payExit >= 0 && payExit < ucExit && ucExit < at("app exit.."));
	}
}
