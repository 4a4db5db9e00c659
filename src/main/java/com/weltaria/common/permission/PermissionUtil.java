/*
 * Wraps the support library's permission check and request calls for an Activity.
 */
package com.weltaria.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	/**
	 * 获取还未授予的权限，没有时返回空数组；activity或permissions为空时返回null
	 */
	public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
		if (activity == null || permissions == null) {
			return null;
		}
		List<String> deniedList = new ArrayList<String>();
		for (String permission : permissions) {
			// Anything other than PERMISSION_GRANTED counts as denied; e.g. of {CAMERA,
			// RECORD_AUDIO} with only CAMERA granted, the result is {RECORD_AUDIO}.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permission);
			}
		}
		return deniedList.toArray(new String[deniedList.size()]);
	}

	/**
	 * 申请权限，结果回到activity的onRequestPermissionsResult
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// The request is asynchronous: this returns at once, and the user's answer arrives later
		// in the activity with the same requestCode, which is how the caller tells its requests
		// apart.
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
