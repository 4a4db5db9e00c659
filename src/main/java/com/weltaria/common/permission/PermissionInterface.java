package com.weltaria.common.permission;

/**
 * 权限申请的调用方，提供要申请的权限和请求码，并接收申请结果（见PermissionHelper）
 */
public interface PermissionInterface {

	/**
	 * 所有权限都已授予
	 */
	void requestPermissionsSuccess();

	/**
	 * 有权限被拒绝
	 */
	void requestPermissionsFail();

	/**
	 * 权限请求码，用于在onRequestPermissionsResult中识别本次申请
	 */
	int getPermissionsRequestCode();

	/**
	 * 需要申请的权限
	 */
	String[] getPermissions();
}
