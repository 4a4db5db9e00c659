/*
 * Finds the app's replacement manager by class name, and falls back to this class. getPermissions
 * reads the manifest and keeps only the permissions whose base protection level is dangerous.
 */
package com.weltaria.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

@Keep
public class ReplaceManagerTemplate {

	private static final String TAG = "DBT-ReplaceManagerTemplate";

	/**
	 * The manager is found by reflection on the static getInstance of
	 * com.weltaria.ad.ReplaceManager. Any failure, such as a missing class, a missing method or a
	 * failed cast, returns a new instance of this class, so each call on that path creates another
	 * object.
	 */
	static public ReplaceManagerTemplate getInstance() {
		try {
			Class<?> clz = Class.forName("com.weltaria.ad.ReplaceManager");
			Method method = clz.getMethod("getInstance");
			return (ReplaceManagerTemplate) method.invoke(null);
		} catch (Exception e) {
			return new ReplaceManagerTemplate();
		}
	}

	/**
	 * 清单中申请的危险权限，每次调用返回新的可修改集合
	 */
	public Set<String> getPermissions() {
		// LinkedHashSet keeps manifest order and drops repeated entries.
		Set<String> permissionSet = new LinkedHashSet<String>();
		Context ctx = UserApp.curApp();
		PackageManager pm = ctx.getPackageManager();
		String[] requestedPermissions = null;
		try {
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
			requestedPermissions = info.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.LogD(TAG, "获取清单权限失败:" + e.getMessage());
		}
		if (requestedPermissions == null) {
			return permissionSet;
		}
		for (String permission : requestedPermissions) {
			try {
				PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
				// Masking with PROTECTION_MASK_BASE removes the flag bits, so a dangerous
				// permission that also carries flags still matches.
				if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
					permissionSet.add(permission);
				}
			} catch (PackageManager.NameNotFoundException e) {
				UserApp.LogD(TAG, "未知权限:" + permission);
			}
		}
		return permissionSet;
	}
}
