package com.weltaria.common.onlinetime;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;
import com.weltaria.common.utils.TypeUtil;

/**
 * 在线时长统计：只计前台时间。累计秒数保存在APP_PARAM的liveTime里(GameActHelper.getDurationTimeStatic读取)，
 * 每次切到后台或退出时上报给AppsFlyer和头条统计。
 */
public class DBTOnlineTimeAgent {
	private static final String TAG = "DBTOnlineTimeAgent";
	private static final String LIVE_TIME_KEY = "liveTime";
	/** While in front, the time is saved this often so that the game reads a current value. */
	private static final long SAVE_INTERVAL = 60 * 1000;
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

	private static DBTOnlineTimeAgent instance = null;

	private UserApp mApp = null;
	/** elapsedRealtime of the last mark while in front; 0 while in background. */
	private long frontMark = 0;
	/** Milliseconds not yet added to liveTime, which counts whole seconds. */
	private long pendingMillis = 0;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable saveTask = new Runnable() {
		@Override
		public void run() {
			saveOnlineTime();
			mHandler.postDelayed(this, SAVE_INTERVAL);
		}
	};

	public static synchronized void init(UserApp app) {
		if (instance == null) {
			instance = new DBTOnlineTimeAgent();
		}
		instance.mApp = app;
		instance.stopCount();
		UserApp.LogD(TAG, "init, 累计在线时长(秒):" + instance.getLiveTime());
	}

	public static synchronized DBTOnlineTimeAgent instance() {
		if (instance == null) {
			instance = new DBTOnlineTimeAgent();
		}
		return instance;
	}

	public synchronized void inReFront() {
		UserApp.LogD(TAG, "inReFront");
		if (frontMark == 0) {
			frontMark = SystemClock.elapsedRealtime();
			mHandler.postDelayed(saveTask, SAVE_INTERVAL);
		}
	}

	public synchronized void inBackground() {
		UserApp.LogD(TAG, "inBackground");
		endOnline();
	}

	public synchronized void inFinish() {
		UserApp.LogD(TAG, "inFinish");
		endOnline();
	}

	/**
	 * Ends the time in front: saves it and reports the total. Nothing happens when the app is
	 * not counting, e.g. the background switch that follows inFinish.
	 */
	private void endOnline() {
		if (frontMark == 0) {
			return;
		}
		saveOnlineTime();
		stopCount();
		long liveTime = getLiveTime();
		int days = getInstallDays();
		UserApp.LogD(TAG, "上报在线时长(秒):" + liveTime + ",安装天数:" + days);
		DBTClient.getManager(AppsFlyerManager.class).onEventOnLineTime(liveTime, days);
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onEventOnLineTime(liveTime, days);
	}

	private void stopCount() {
		frontMark = 0;
		mHandler.removeCallbacks(saveTask);
	}

	private synchronized void saveOnlineTime() {
		if (frontMark == 0) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		pendingMillis += now - frontMark;
		frontMark = now;
		long seconds = pendingMillis / 1000;
		pendingMillis = pendingMillis % 1000;
		if (seconds > 0) {
			UserApp.setSharePrefParamValue(getApp(), LIVE_TIME_KEY, String.valueOf(getLiveTime() + seconds));
		}
	}

	private long getLiveTime() {
		return TypeUtil.ObjectToIntDef(UserApp.getSharePrefParamValue(getApp(), LIVE_TIME_KEY, "0"), 0);
	}

	private int getInstallDays() {
		long installTime = UserApp.getFirstInstallTime();
		if (installTime <= 0) {
			return 0;
		}
		return (int) ((System.currentTimeMillis() - installTime) / DAY_MILLIS);
	}

	private UserApp getApp() {
		return mApp != null ? mApp : UserApp.curApp();
	}
}
