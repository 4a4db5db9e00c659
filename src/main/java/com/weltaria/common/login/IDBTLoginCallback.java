package com.weltaria.common.login;

/**
 * Results of a login through DBTLoginManager. A failure reported by the manager arrives through
 * LoginDelegate.onLoginFailed.
 */
public interface IDBTLoginCallback extends LoginDelegate {

	void onSuccess(String openId, String token, String userName, String icon, String extra);

	void onCancel(String platform);

	void onError(String platform, int code);

	void onLogout(String platform, String openId);
}
