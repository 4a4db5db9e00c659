/*
 * Passes a Firebase user property to the FirebaseManager that DBTClient returns, with no checks of
 * its own.
 */
package com.wedobest.common.statistic;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FirebaseManager;

/**
 * Firebase统计的用户属性
 */
public class FirebaseHelper {
	public static void setUserProperty(String key, String value) {
		DBTClient.getManager(FirebaseManager.class).setUserProperty(key, value);
	}
}
