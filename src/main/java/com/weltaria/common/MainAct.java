/*
 * Gives the exit path one method to close the main screen.
 */
package com.weltaria.common;

/**
 * 主界面：退出应用时通过自己的finishAct关闭(UserApp.exitApp)
 */
public interface MainAct {
	void finishAct();
}
