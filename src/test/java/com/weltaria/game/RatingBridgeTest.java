/*
 * Tests of the rating, feedback and update prompts. These open the store or a mail app, record a
 * comment in shared preferences, and tell the game through nativeAfterComment. The done_comment
 * preference, "0" by default, and the reputation_time and reputation_times preferences carry the
 * rating state. When no activity can handle an intent, a hint toast replaces the action and
 * nothing is recorded. The update dialog is driven by online config JSON stored in the online
 * agent's preferences before initGame runs.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.weltaria.TestHost;
import com.weltaria.common.UserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.fangkuai.uc.GameAct;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RatingBridgeTest {

	private static String doneComment(GameAct act) {
		return UserApp.getSharePrefParamValue(act, "done_comment", "0");
	}

	@Test
	public void commentForResultOpensTheMarketAndTellsTheGame() {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		// A direct comment request opens the store, sets done_comment to "1" and sends exactly one
		// nativeAfterComment.
		Cocos2dxActivity.showCommentForResult();
		assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
		assertEquals("1", doneComment(act));
		assertEquals(Collections.singletonList("nativeAfterComment()"), ShadowUserGameHelper.calls());
	}

	@Test
	public void checkShowCommentAsksOnTheThirdCallOnceADayUpToTheLimit() {
		GameAct act = TestHost.startGame();
		GameActHelper helper = (GameActHelper) act.getBaseHelper();
		// With arguments 3 and 5, the first two calls return false and the third shows the dialog.
		// Later calls on the same day return false.
		assertFalse(helper.checkShowComment(3, 5));
		assertFalse(helper.checkShowComment(3, 5));
		assertTrue(helper.checkShowComment(3, 5));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (int i = 0; i < 3; i++) {
			assertFalse(helper.checkShowComment(3, 5));
		}
		ShadowUserGameHelper.clear();
		// Child 2 of the dialog layout is the button that goes to the store. Clicking it closes
		// the dialog, opens the market and tells the game.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
		assertEquals(Collections.singletonList("nativeAfterComment()"), ShadowUserGameHelper.calls());

		// after a comment, each prompt counts against the limit
		UserApp.setSharePrefParamValue(act, "reputation_time", "0");
		UserApp.setSharePrefParamValue(act, "reputation_times", "5");
		assertFalse(((GameActHelper) TestHost.startGame().getBaseHelper()).checkShowComment(3, 5));
	}

	@Test
	public void withoutMarketOrMailAppHintsShowAndNothingIsMarked() {
		GameAct act = TestHost.startGame();
		// With activity checking on, neither the market nor a mail intent can resolve. The comment
		// leaves done_comment at "0" and sends no callback, and feedback falls back to the no_app
		// toast.
		shadowOf(act.getApplication()).checkActivities(true);
		ShadowUserGameHelper.clear();
		Cocos2dxActivity.showCommentForResult();
		assertEquals(act.getString(R.string.no_market_hint), ShadowToast.getTextOfLatestToast());
		assertEquals("0", doneComment(act));
		assertTrue(ShadowUserGameHelper.calls().isEmpty());
		Cocos2dxActivity.showFeedback();
		assertEquals(act.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackMailAndUpdateDialogByOnlineConfig() {
		GameAct act = TestHost.startGame();
		Cocos2dxActivity.showFeedback();
		// Feedback sends a mail whose body names the channel, uc here.
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Channel:uc"));

		assertTrue(TestHost.syncOnline());
		// The JSON is written to the online agent's stored config after the sync, so initGame
		// reads an UpdateVersionCode of 2 and shows UpdateMsg. The positive button opens the
		// store.
		act.getSharedPreferences(DBTOnlineConfigAgent.ONLINE_SP_KEY_NAME, 0).edit()
				.putString(DBTOnlineConfigAgent.ONLINE_SP_KEY_JSON, "{\"UpdateVersionCode\":\"2\",\"UpdateMsg\":\"v2 is out\"}").commit();
		MainGameAct.initGame();
		TestHost.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("v2 is out", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idle();
		assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
	}
}
