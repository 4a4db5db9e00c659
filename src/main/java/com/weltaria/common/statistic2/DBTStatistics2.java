/*
 * Lazily created singleton that, on the first startRun for a given app object, sets the Channel
 * and AppVersion user properties through FirebaseHelper.
 */
package com.weltaria.common.statistic2;

import com.weltaria.common.UserApp;
import com.wedobest.common.statistic.FirebaseHelper;

/**
 * 用户属性统计：启动时把渠道和版本设为统计的用户属性
 */
public class DBTStatistics2 {
	private static final String TAG = "DBTStatistics2";
	private static DBTStatistics2 instance = null;
	private UserApp startedApp = null;

	public static synchronized DBTStatistics2 instance() {
		if (instance == null) {
			instance = new DBTStatistics2();
		}
		return instance;
	}

	public synchronized void startRun(UserApp app) {
		// Identity check: a repeated call with the same UserApp object returns at once, so the
		// properties are set only once per app object.
		if (startedApp == app) {
			return;
		}
		startedApp = app;
		String channel = app.getAppChannel();
		String version = UserApp.getVersionName(app);
		UserApp.LogD(TAG, "startRun, channel:" + channel + ",version:" + version);
		FirebaseHelper.setUserProperty("Channel", channel);
		FirebaseHelper.setUserProperty("AppVersion", version);
	}
}
