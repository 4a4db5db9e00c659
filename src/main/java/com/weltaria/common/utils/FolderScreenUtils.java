/*
 * Reports whether the device is foldable: below Android R it answers false, otherwise it asks the
 * package manager for the hinge-angle sensor feature.
 */
package com.weltaria.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.weltaria.common.UserApp;

/**
 * 折叠屏判断：设备有铰链角度传感器(Android R起的系统特性)即为折叠屏
 */
public class FolderScreenUtils {

	public static boolean isFolderScreen() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return false;
		}
		return UserApp.curApp().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
	}
}
