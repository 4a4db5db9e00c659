package com.weltaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;
import com.weltaria.fangkuai.uc.GameAct;
import com.weltaria.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests share: the game screen, the main looper, the app's logs and its process exits. */
public final class TestHost {
	private TestHost() {
	}

	/** GameAct created, started, resumed and visible, as the welcome screen leaves it. */
	public static GameAct startGame() {
		GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
		idle();
		return act;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (work on other threads answers through it). */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * Quits the loopers of the threads that Cocos2dxActivity.showExitGameStatic starts (the app
	 * never quits them), so Robolectric's reset after a test does not wait on them.
	 */
	public static void endExitThreads() throws InterruptedException {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			Thread thread = looper.getThread();
			if (thread != Looper.getMainLooper().getThread()
					&& Arrays.toString(thread.getStackTrace()).contains("Cocos2dxActivity")) {
				looper.quit();
				thread.join(10000);
			}
		}
	}

	/** Whether the app logged a line containing the text. */
	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Sets a meta-data value of the manifest's application (e.g. UMENG_CHANNEL) for the rest of the test. */
	public static void setMetaData(String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
	}

	/** Starts the ops server stand-in and waits until the app's online-config sync has saved its params. */
	public static boolean syncOnline() {
		StandInServer.opsCode = 0;
		StandInServer.start();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(DBTOnlineConfigAgent.ONLINE_SP_KEY_NAME, 0);
		return idleUntil(() -> !sp.getString(DBTOnlineConfigAgent.ONLINE_SP_KEY_JSON, "").isEmpty(), 30000);
	}

	/** After the sync (so it cannot overwrite them), saves these online params (JSON) where the app reads them. */
	public static void setOnlineParams(String json) {
		if (!syncOnline()) {
			throw new AssertionError("online config did not sync");
		}
		RuntimeEnvironment.getApplication().getSharedPreferences(DBTOnlineConfigAgent.ONLINE_SP_KEY_NAME, 0).edit()
				.putString(DBTOnlineConfigAgent.ONLINE_SP_KEY_JSON, json).commit();
	}

	/** Thrown in place of the process exit that the app asks for. */
	public static final class ExitTrapped extends SecurityException {
		public final int status;

		ExitTrapped(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** Runs the action with System.exit trapped; gives the exit status, or null when it did not exit. */
	@SuppressWarnings("removal")
	public static Integer trapExit(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (ExitTrapped e) {
			return e.status;
		} finally {
			System.setSecurityManager(before);
		}
	}
}
