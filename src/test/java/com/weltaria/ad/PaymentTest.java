package com.weltaria.ad;

import static com.weltaria.ad.PayManagerTemplate.*;
import static org.junit.Assert.*;

import com.weltaria.TestHost;
import com.weltaria.ad.PaySqliteHelper.PayStatus;
import com.weltaria.common.UserApp;
import com.weltaria.fangkuai.uc.GameAct;
import com.weltaria.game.ShadowUserGameHelper;
import com.weltaria.standin.StandInServer;

import cn.uc.gamesdk.PaidAnswer;
import cn.uc.gamesdk.UCGameSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private GameAct act;

	@Before
	public void setUp() throws Exception {
		// Each static field is set to null so a pay database, SDK or manager from an earlier test
		// is not carried into this one.
		reset(PaySqliteHelper.class, "instance", null);
		reset(UCGameSdk.class, "sdk", null);
		reset(PayManager.class, "payManager", null);
		StandInServer.start();
		act = TestHost.startGame();
		ShadowUserGameHelper.clear();
	}

	/**
	 * Sets a static field through reflection, private ones included; the null target in f.set
	 * works only because the field is static.
	 */
	private static void reset(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Gives the first row queryAll returns for the order number, or null when there is none; the
	 * unconfigured-product case relies on that null.
	 */
	private static PayData row(String orderNum) {
		List<PayData> rows = PaySqliteHelper.getInstance(UserApp.curApp()).queryAll(orderNum);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Matches by prefix, so the trailing arguments of a recorded call are not compared.
	 */
	private static boolean gameGot(String callStart) {
		for (String call : ShadowUserGameHelper.calls()) {
			if (call.startsWith(callStart)) return true;
		}
		return false;
	}

	/**
	 * Poll condition for TestHost.idleUntil: true once the pay status equals ADR_IAP_FAIL.
	 */
	private static boolean failed() {
		return getPayStatusStatic() == ADR_IAP_FAIL;
	}

	@Test
	public void buyingRunsTheUnpaidPayAndTheOrderQueries() {
		// The purchase is PROCESS at once and its row is PAYSTART; with no paid answer, the status
		// reaches FAIL within 30 s, after the order query for o1 has reached the server.
		buyProductStatic("1", "o1");
		assertEquals(ADR_IAP_PROCESS, getPayStatusStatic());
		assertEquals(PayStatus.PAYSTART.ordinal(), row("o1").status);
		assertTrue(TestHost.idleUntil(PaymentTest::failed, 30000));
		assertTrue(TestHost.logged("queryOrder.do?appId=0&orderNos=o1"));
		assertEquals(PayStatus.PAYFAIL.ordinal(), row("o1").status);
		assertTrue(gameGot("nativeTrackPlatPayResultToServer(o1, 2, 支付失败, , "));

		// A failed order is still unfinished; "o1:1" pairs the order number with product "1" from
		// buyProductStatic("1", "o1").
		assertEquals("o1:1", getAllUnFinishOrderIDStatic());
		assertEquals("o1", restoreProductStatic("1"));
		assertTrue(hasUnFinishOrderStatic("o1"));
		assertEquals("o1", getAllFailedOrderIDStatic());

		// The user-side success callback moves the row to PAYOVER and takes it off the unfinished
		// list; a later server answer of 1 still sets PAYSUCCESS.
		buySuccessCallBackFormUserStatic("o1");
		assertEquals(PayStatus.PAYOVER.ordinal(), row("o1").status);
		assertTrue(gameGot("nativeTrackPayResultToServer(o1, 3, , "));
		assertEquals("", getAllUnFinishOrderIDStatic());
		queryOrderfromServerStatic("o1", 1);
		assertEquals(PayStatus.PAYSUCCESS.ordinal(), row("o1").status);
	}

	@Test
	public void onlyAPaidAnswerFromTheTestMakesTheOrderPaid() {
		buyProductStatic("2", "o2");
		assertTrue(TestHost.idleUntil(PaymentTest::failed, 30000));
		// A paid answer carrying platform order T9 makes the pay status SUCCESS, stores T9 in
		// pltOrderNum, and logs revenue for product 2 as 6.0 CNY.
		PaidAnswer.send("T9");
		TestHost.idle();
		assertEquals(ADR_IAP_SUCCESS, getPayStatusStatic());
		PayData paid = row("o2");
		assertEquals(PayStatus.PAYSUCCESS.ordinal(), paid.status);
		assertEquals("T9", paid.pltOrderNum);
		assertTrue(gameGot("nativeTrackPlatPayResultToServer(o2, 1, 服务器支付回调成功, T9, "));
		assertTrue(TestHost.logged("onEventRevenue amount:6.0,contentType:600金币,contentId:2,currency:CNY"));
		assertTrue(TestHost.logged("Test onEventRevenue"));
		assertTrue(TestHost.logged("Test inionEventPurchasetSDK"));
	}

	@Test
	public void payExitRunsTheSdkExitAndEndsTheProcess() {
		// trapExit catches the process exit and returns its code, so the test expects exit code 0
		// instead of the JVM ending.
		assertEquals(Integer.valueOf(0), TestHost.trapExit(() -> {
			PayManagerTemplate.getInstance().exit();
			TestHost.idle();
		}));
		assertTrue(TestHost.logged("退出阿里支付"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void statusTransitionsAndTheUnknownProduct() throws Exception {
		final List<Integer> seen = new ArrayList<Integer>();
		// Records every status before passing it on. It is initialised with the game activity and
		// then put in the static payManager field, so the static entry points go through it.
		PayManager spy = new PayManager() {
			@Override
			public void setPayStatus(int status, String msg) {
				seen.add(status);
				super.setPayStatus(status, msg);
			}
		};
		spy.init(act);
		reset(PayManager.class, "payManager", spy);

		// Product "9" is not configured: START then FAIL happen synchronously, a toast warns, and
		// no row or game call is made.
		buyProductStatic("9", "o9");
		assertEquals(List.of(ADR_IAP_START, ADR_IAP_FAIL), seen);
		TestHost.idle();
		assertEquals("警告,购买商品未配置,平台组程序员修改", ShadowToast.getTextOfLatestToast());
		assertNull(row("o9"));
		assertTrue(ShadowUserGameHelper.calls().isEmpty());

		seen.clear();
		// A configured product goes START, PROCESS, FAIL, with FAIL coming from the asynchronous
		// query.
		buyProductStatic("3", "o3");
		assertTrue(TestHost.idleUntil(PaymentTest::failed, 30000));
		assertEquals(List.of(ADR_IAP_START, ADR_IAP_PROCESS, ADR_IAP_FAIL), seen);

		// Server answer 1 sets serverStatus to PAYSUCCESS. Delivery then sets status to PAYOVER
		// and keeps that serverStatus. A later answer of 0 leaves PAYOVER, but an answer of 2
		// changes it to PAYFAIL.
		queryOrderfromServerStatic("o3", 1);
		assertEquals(PayStatus.PAYSUCCESS.ordinal(), row("o3").serverStatus);
		buySuccessCallBackFormUserStatic("o3");
		PayData over = row("o3");
		assertEquals(PayStatus.PAYOVER.ordinal(), over.status);
		assertEquals("an over order keeps the server's last answer", PayStatus.PAYSUCCESS.ordinal(), over.serverStatus);
		queryOrderfromServerStatic("o3", 0);
		assertEquals(PayStatus.PAYOVER.ordinal(), row("o3").status);
		queryOrderfromServerStatic("o3", 2);
		assertEquals(PayStatus.PAYFAIL.ordinal(), row("o3").status);
	}

	@Test
	public void orderQueriesFilterByState() {
		// orders left in each state: a started, b failed, c paid, d delivered
		buyProductStatic("1", "a");
		buyProductStatic("2", "b");
		buyProductStatic("1", "c");
		buyProductStatic("3", "d");
		// Server code 2 fails b, code 1 pays c, and delivery ends d; a is never queried, so it
		// stays started.
		queryOrderfromServerStatic("b", 2);
		queryOrderfromServerStatic("c", 1);
		buySuccessCallBackFormUserStatic("d");

		// The unfinished list keeps purchase order and leaves out delivered d. The failed list
		// holds both started a and failed b. restoreProduct("1") gives a but not paid c, and gives
		// "" for "3" because d is delivered. Paid but undelivered c still counts as unfinished.
		assertEquals("a:1,b:2,c:1", getAllUnFinishOrderIDStatic());
		assertEquals("a,b", getAllFailedOrderIDStatic());
		assertEquals("a", restoreProductStatic("1"));
		assertEquals("", restoreProductStatic("3"));
		assertTrue(hasUnFinishOrderStatic("c"));
		assertFalse(hasUnFinishOrderStatic("d"));
	}
}
