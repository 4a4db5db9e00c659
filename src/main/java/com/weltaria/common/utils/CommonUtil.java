/*
 * Stateless helpers: dp and sp conversions from the display metrics, full screen size, the build
 * time read from the installed APK, whole-day differences and native library loading.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.weltaria.common.UserApp;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 通用工具：单位换算、屏幕尺寸、打包时间、天数间隔、加载游戏so
 */
public class CommonUtil {
	private static final String TAG = "CommonUtil";
	private static final int DAY_MILLIS = 1000 * 60 * 60 * 24;

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest; e.g. 10dp at density 2.75
		// is 27.5 + 0.5 = 28.0, giving 28 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return getRealMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getRealMetrics(context).heightPixels;
	}

	private static DisplayMetrics getRealMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getRealMetrics includes the status and navigation bars, so the size can exceed the area
		// the app can draw in.
		wm.getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	/**
	 * 打包时间(秒)：安装包里classes.dex的时间，读不到时用安装包文件的修改时间
	 */
	public static long getBuildTime(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		if (ai.sourceDir == null) {
			return 0;
		}
		ZipFile zf = null;
		try {
			zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			if (ze != null && ze.getTime() > 0) {
				// Zip entry times are milliseconds and are cut to seconds; e.g. 1500000000123 ms
				// gives 1500000000.
				return ze.getTime() / 1000;
			}
		} catch (Exception e) {
			UserApp.LogD(TAG, "读取classes.dex时间失败:" + e);
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the entry is missing, has no time, or the APK can't be read as a zip;
		// lastModified gives 0 for an unreadable file, so the result is then 0.
		return new File(ai.sourceDir).lastModified() / 1000;
	}

	/**
	 * Whole days from startTime to endTime, both in milliseconds.
	 */
	public static int getIntervalDay(long startTime, long endTime) {
		// Integer division truncates toward zero; e.g. 36 hours gives 1, and an endTime before
		// startTime gives zero or a negative count.
		return (int) ((endTime - startTime) / DAY_MILLIS);
	}

	/**
	 * libName is the manifest's android.app.lib_name.
	 */
	public static void loadArmV7Library(Context context, String libName) {
		UserApp.LogD(TAG, "加载so:" + libName);
		System.loadLibrary(libName);
	}
}
