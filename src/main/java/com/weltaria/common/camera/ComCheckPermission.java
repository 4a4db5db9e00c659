package com.weltaria.common.camera;

/**
 * Result of a camera or album permission check.
 */
public interface ComCheckPermission {

	void onPermissionResult(boolean isGranted);
}
