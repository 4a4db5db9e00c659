package com.weltaria.common.onlineconfig;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.weltaria.TestHost;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.fangkuai.uc.GameAct;
import com.weltaria.standin.StandInServer;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.concurrent.ConcurrentLinkedQueue;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

	@Before
	@After
	public void reset() {
		DBTOnlineConfigAgent.instance().initedUMManager = false;
		StandInServer.opsCode = 0;
	}

	@Test
	public void gameStartSyncsTheServedParamsAndAnswersThem() throws Exception {
		StandInServer.start();
		GameAct act = TestHost.startGame();
		// Every served key is answered the same by both getters; an unknown key gives "" and the
		// Umeng flag stays false.
		assertTrue(TestHost.syncOnline());
		JSONObject served = (JSONObject) new JSONParser().parse(new FileReader("stubs/server/ops-params.json"));
		assertFalse(served.isEmpty());
		for (Object key : served.keySet()) {
			assertEquals(served.get(key), DBTOnlineConfigAgent.getConfigParams((String) key));
			assertEquals(served.get(key), BaseActivityHelper.getOnlineConfigParams(act, (String) key));
		}
		assertEquals("", DBTOnlineConfigAgent.getConfigParams("NoSuchParam"));
		assertFalse(DBTOnlineConfigAgent.instance().initedUMManager);
	}

	@Test
	public void codeMinusOneGoesToTheUmengReplacementAndItsValueIsAnswered() throws Exception {
		// With code -1, the agent switches to the Umeng replacement, saves no JSON, and still
		// answers ShareUrl from the served file.
		StandInServer.opsCode = -1;
		StandInServer.start();
		GameAct act = TestHost.startGame();
		assertTrue(TestHost.idleUntil(() -> TestHost.logged("online config updated"), 30000));
		assertTrue(DBTOnlineConfigAgent.instance().initedUMManager);
		assertEquals("", sp().getString(DBTOnlineConfigAgent.ONLINE_SP_KEY_JSON, ""));
		JSONObject served = (JSONObject) new JSONParser().parse(new FileReader("stubs/server/ops-params.json"));
		assertEquals(served.get("ShareUrl"), BaseActivityHelper.getOnlineConfigParams(act, "ShareUrl"));
	}

	/** Failed, empty (code 1) and undecodable answers: retries every 5 s, saved params kept and answered. */
	@Test
	public void badAnswersKeepTheSavedParamsRetryAndFallBack() {
		StandInServer.start(); // the Umeng fallback's request stays on 127.0.0.1
		ConcurrentLinkedQueue<Object> answers = new ConcurrentLinkedQueue<>();
		// NoCache sends every request to the network; answers are consumed one per request, so the
		// queue order is the retry order.
		RequestQueue queue = new RequestQueue(new NoCache(), request -> {
			Object answer = answers.poll();
			if (answer instanceof String) {
				return new NetworkResponse(((String) answer).getBytes());
			}
			throw new NoConnectionError();
		});
		queue.start();
		DBTOnlineConfigAgent agent = DBTOnlineConfigAgent.init(UserApp.curApp(), queue);
		// A saved JSON is answered before any update has run.
		sp().edit().putString(DBTOnlineConfigAgent.ONLINE_SP_KEY_JSON, "{\"k\":\"old\"}").commit();
		assertEquals("old", DBTOnlineConfigAgent.getConfigParams("k"));

		// Integer 0 is not a String, so the first try fails to connect, the second gets code 1,
		// and the third gets "new". The 60 s poll leaves room for the retries, and none of these
		// failures switch to Umeng.
		answers.add(0);
		answers.add(encrypt("{\"code\":1}"));
		answers.add(encrypt("{\"code\":0,\"opsContents\":{\"k\":\"new\"}}"));
		agent.updateOnlineConfig();
		// saved, then the cache cleared, on the agent's own thread
		assertTrue(TestHost.idleUntil(() -> answers.isEmpty() && "new".equals(DBTOnlineConfigAgent.getConfigParams("k")), 60000));
		assertFalse(agent.initedUMManager);

		// An undecodable body switches to the Umeng fallback, while the saved "new" is still
		// answered.
		answers.add("not an answer");
		agent.updateOnlineConfig();
		assertTrue(TestHost.idleUntil(() -> agent.initedUMManager && TestHost.logged("online config updated"), 30000));
		assertEquals("new", DBTOnlineConfigAgent.getConfigParams("k"));
		queue.stop();
	}

	/**
	 * Passes the JSON through the app environment's jniCall, giving a body in the encoding the
	 * agent decodes.
	 */
	private static String encrypt(String json) {
		return (String) UserAppEnv.getAppEnv().jniCall("3", json);
	}

	/**
	 * The preference file where the agent saves the params JSON under ONLINE_SP_KEY_JSON.
	 */
	private static SharedPreferences sp() {
		return UserApp.curApp().getSharedPreferences(DBTOnlineConfigAgent.ONLINE_SP_KEY_NAME, 0);
	}
}
