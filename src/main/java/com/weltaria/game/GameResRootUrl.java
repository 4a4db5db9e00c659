package com.weltaria.game;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

/**
 * Where a game with online resources (the constant onlineRes, which the game checks first) downloads
 * them from: the online param GameResRootUrl.
 */
public class GameResRootUrl {
	private static final String TAG = "DBT-GameResRootUrl";
	private static final String ONLINE_KEY = "GameResRootUrl";

	private static GameResRootUrl instance = null;

	public static synchronized GameResRootUrl getInstance() {
		if (instance == null) {
			instance = new GameResRootUrl();
		}
		return instance;
	}

	/**
	 * @return the resources' download URL, or "" when the online config has none
	 */
	public String getDownloadUrl(Context context) {
		String url = BaseActivityHelper.getOnlineConfigParams(context, ONLINE_KEY);
		if (TextUtils.isEmpty(url)) {
			UserApp.LogD(TAG, "在线参数没有资源下载地址");
			return "";
		}
		UserApp.LogD(TAG, "资源下载地址:" + url);
		return url;
	}
}
