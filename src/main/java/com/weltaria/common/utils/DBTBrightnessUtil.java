/*
 * Reads and sets brightness on the activity's own window on a 0 to 100 scale, mapped to the
 * window's 0.0 to 1.0 and the system's 0 to 255.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.weltaria.common.UserApp;

/**
 * 屏幕亮度(0~100)：设置在当前Activity的窗口上，不改系统设置
 */
public class DBTBrightnessUtil {
	private static final String TAG = "DBTBrightnessUtil";
	private static final int DEFAULT_BRIGHTNESS = 50;
	private static final float SYSTEM_MAX_BRIGHTNESS = 255f;

	/**
	 * The window's own brightness when one is set, else the system brightness; 50 when neither
	 * can be read.
	 */
	public static int getScreenBrightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative window value, the default, means none is set, so the system setting is read
		// instead.
		if (brightness >= 0) {
			return Math.round(brightness * 100);
		}
		try {
			int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// e.g. a system value of 128 gives round(128 * 100 / 255) = round(50.2) = 50.
			return Math.round(system * 100 / SYSTEM_MAX_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			UserApp.LogD(TAG, "读取系统亮度失败");
			return DEFAULT_BRIGHTNESS;
		}
	}

	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// No range check: 100 gives 1.0, full brightness, while a negative input gives a negative
		// value, which the window treats as no override.
		lp.screenBrightness = brightness / 100f;
		activity.getWindow().setAttributes(lp);
		UserApp.LogD(TAG, "设置亮度:" + brightness);
	}
}
