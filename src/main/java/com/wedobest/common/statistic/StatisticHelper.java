/*
 * Sends the game's revenue and foreground/background events to the analytics managers that
 * DBTClient returns. Each event is logged first. Revenue goes to both AppsFlyerManager and
 * ToutiaoAnalyticsManager. The background and foreground events go only to
 * ToutiaoAnalyticsManager, as its onPause and onResume.
 */
package com.wedobest.common.statistic;

import com.weltaria.common.UserApp;
import com.weltaria.common.managers.AppsFlyerManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.ToutiaoAnalyticsManager;

/**
 * 统计事件：付费收入、前后台切换，交给AppsFlyer和头条统计
 */
public class StatisticHelper {
	private static final String TAG = "StatisticHelper";

	/**
	 * AppsFlyerManager receives the amount as given, with currency before contentType. Only the
	 * Toutiao call reduces it to a whole number.
	 */
	public static void onEventRevenue(Float amount, String contentType, String contentId, String currency) {
		UserApp.LogD(TAG, "onEventRevenue amount:" + amount + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
		UserApp app = UserApp.curApp();
		DBTClient.getManager(AppsFlyerManager.class).onEventRevenue(app, amount, currency, contentType, contentId);
		// The Toutiao purchase takes a whole amount.
		int intAmount = amount == null ? 0 : Math.round(amount);
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onEventPurchase(contentType, contentId, contentType,
				intAmount, currency, app.getAppChannel(), true, 0);
	}

	public static void onAppEnterBackground(UserApp app) {
		UserApp.LogD(TAG, "onAppEnterBackground");
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onPause(app);
	}

	public static void onAppEnterForeground(UserApp app) {
		UserApp.LogD(TAG, "onAppEnterForeground");
		DBTClient.getManager(ToutiaoAnalyticsManager.class).onResume(app);
	}
}
