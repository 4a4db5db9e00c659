/*
 * Application subclass that adds nothing to the onCreate of com.weltaria.game.GameApp.
 */
package com.weltaria.fangkuai.uc;

public class GameApp extends com.weltaria.game.GameApp {
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
