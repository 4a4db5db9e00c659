/*
 * Holds a lazily created singleton whose startRun initialises the Firebase, AppsFlyer and Toutiao
 * managers from DBTClient, in that order.
 */
package com.weltaria.common.statistic;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;

/**
 * 统计系统：启动各统计SDK(Firebase、AppsFlyer、头条)，之后的事件经DBTClient的管理器上报
 */
public class DBTStatisticsAgent {
	private static final String TAG = "DBTStatisticsAgent";
	private static DBTStatisticsAgent instance = null;
	private UserApp startedApp = null;

	public static synchronized DBTStatisticsAgent instance() {
		if (instance == null) {
			instance = new DBTStatisticsAgent();
		}
		return instance;
	}

	/**
	 * The app start and the statistics init both call this; the SDKs start once per app.
	 */
	public synchronized void startRun(UserApp app) {
		// Compared by identity: a first call or a different UserApp object runs the inits; the
		// field is set before the SDK calls, so a failure in one of them still marks this app as
		// started.
		if (startedApp == app) {
			return;
		}
		startedApp = app;
		// The debug flag reaches the AppsFlyer and Toutiao inits but not Firebase.
		boolean debug = UserApp.isDebugVersion();
		UserApp.LogD(TAG, "startRun, debug:" + debug);
		DBTClient.getManager(FirebaseManager.class).init(app);
		DBTClient.getManager(AppsFlyerManager.class).initSDK(app, debug);
		DBTClient.getManager(ToutiaoAnalyticsManager.class).initSDK(app, debug);
	}
}
