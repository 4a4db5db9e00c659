package com.weltaria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.weltaria.common.UserApp;

/**
 * 刘海屏信息：启动页读取显示屏缺口(display cutout)，之后各界面共用结果
 */
public class NotchInScreen {
	private static final String TAG = "NotchInScreen";
	private static NotchInScreen instance = null;

	public boolean hasNotchInScreen = false;
	private int notchHeight = 0;

	public static synchronized NotchInScreen getInstance(Context context) {
		if (instance == null) {
			instance = new NotchInScreen();
		}
		return instance;
	}

	/**
	 * The cutout is known only once the window is attached, so it is read after the decor view
	 * is laid out; the listener gets the notch height then. Before Android P there is no cutout
	 * API and the height is 0.
	 */
	public void getNotchInfo(final Activity activity, final NotchInfoListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			listener.onComplete(notchHeight);
			return;
		}
		final View decorView = activity.getWindow().getDecorView();
		decorView.post(new Runnable() {
			@Override
			public void run() {
				WindowInsets insets = decorView.getRootWindowInsets();
				DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
				if (cutout != null) {
					hasNotchInScreen = !cutout.getBoundingRects().isEmpty();
					notchHeight = cutout.getSafeInsetTop();
				} else {
					hasNotchInScreen = false;
					notchHeight = 0;
				}
				UserApp.LogD(TAG, "刘海屏:" + hasNotchInScreen + ", 高度:" + notchHeight);
				listener.onComplete(notchHeight);
			}
		});
	}

	public int getNotchHeight() {
		return notchHeight;
	}
}
