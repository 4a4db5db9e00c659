package com.weltaria.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.common.onlineconfig.DBTOnlineConfigAgent;

/**
 * 网络状态：是否连上网络，以及能否ping通外网
 */
public class NetUtil {
	private static final String TAG = "NetUtil";
	/** Pinged when no host is given: the app's own ops server. */
	private static final String DEFAULT_PING_HOST = Uri.parse(DBTOnlineConfigAgent.webUrlBase).getHost();

	/**
	 * 是否连上网络
	 */
	public static boolean isConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是否可用并已连接
	 */
	public static boolean isConnectingNet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable() && info.isConnected();
	}

	/**
	 * Pings host (the ops server when null) once. It blocks for up to about 3 seconds, so call it
	 * off the main thread.
	 */
	public static boolean isPingConnecting(String host) {
		if (TextUtils.isEmpty(host)) {
			host = DEFAULT_PING_HOST;
		}
		try {
			Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
			int status = process.waitFor();
			UserApp.LogD(TAG, "ping " + host + ", status:" + status);
			return status == 0;
		} catch (Exception e) {
			UserApp.LogD(TAG, "ping " + host + "失败:" + e);
			return false;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}
}
