/*
 * Game Application: flags itself a game and sets the Cocos app type before the base onCreate runs.
 */
package com.weltaria.game;

import com.weltaria.common.AppType;
import com.weltaria.common.UserApp;

/**
 * 游戏应用的Application基类
 */
public class GameApp extends UserApp {
	@Override
	public void onCreate() {
		isGameApp = true;
		UserApp.setAppType(AppType.COCOS_GAME_APP);
		super.onCreate();
	}
}
