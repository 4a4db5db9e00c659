package com.weltaria.common.login;

/**
 * One platform's entry of the login share file: its app id and app key.
 */
public class DBTLoginShareConfig {

	private final String appId;
	private final String appKey;

	DBTLoginShareConfig(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
