package com.weltaria.game;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.lang.reflect.Method;

/**
 * The game box that launches mini games. A build with a game box ships com.weltaria.game.GameBoxManager;
 * without it this template answers every launch with an error.
 */
@Keep
public class GameBoxManagerTemplate {

	protected static final String TAG = "DBT-GameBoxManagerTemplate";

	/** Error code of a launch when the app has no game box. */
	protected static final int ERROR_NO_GAME_BOX = -1;

	static public GameBoxManagerTemplate getInstance() {
		try {
			Class<?> clz = Class.forName("com.weltaria.game.GameBoxManager");
			Method method = clz.getMethod("getInstance");
			return (GameBoxManagerTemplate) method.invoke(null);
		} catch (Exception e) {
			return new GameBoxManagerTemplate();
		}
	}

	public void launcherMiniGame(String miniGameId, GameBoxLauncherDelegate delegate) {
		UserApp.LogD(TAG, "launcherMiniGame:" + miniGameId + ", 没有小游戏盒子");
		if (delegate != null) {
			delegate.onError(ERROR_NO_GAME_BOX, "no game box");
		}
	}
}
