/*
 * Names the app types, each with a fixed string name.
 */
package com.weltaria.common;

/**
 * 应用类型
 */
public enum AppType {
	COCOS_GAME_APP("cocos_game");

	public final String name;

	AppType(String name) {
		this.name = name;
	}
}
