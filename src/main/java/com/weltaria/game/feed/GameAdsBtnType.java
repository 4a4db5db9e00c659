package com.weltaria.game.feed;

/**
 * The game's feed-ad slots: icons on the start and over scenes, the big image and the video tile
 * on the over scene.
 */
public enum GameAdsBtnType {
	START_SCENE_ICON,
	OVER_SCENE_ICON,
	OVER_SCENE_BIG,
	OVER_SCENE_VIDEO
}
