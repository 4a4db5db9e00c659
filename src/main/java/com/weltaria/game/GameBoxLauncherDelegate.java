package com.weltaria.game;

/**
 * Progress of a mini-game launch through the game box.
 */
public interface GameBoxLauncherDelegate {

	void onLaunched();

	void onDownloaded(String path);

	void onError(int code, String message);
}
