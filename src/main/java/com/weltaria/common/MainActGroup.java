/*
 * The same single closing method as MainAct, for a main screen made of several screens.
 */
package com.weltaria.common;

/**
 * 由一组界面组成的主界面：退出应用时通过自己的finishAct关闭(UserApp.exitApp)
 */
public interface MainActGroup {
	void finishAct();
}
