package com.weltaria.common.login;

/**
 * What a login backend is asked to do: the login type and the ids and keys of the platforms it may
 * use.
 */
public class LoginConfigBean {

	private String appLoginType;
	private PlatformConfigBean wx;
	private PlatformConfigBean qq;
	private PlatformConfigBean twitter;
	private PlatformConfigBean facebook;

	public void setAppLoginType(String appLoginType) {
		this.appLoginType = appLoginType;
	}

	public void setWx(PlatformConfigBean wx) {
		this.wx = wx;
	}

	public void setQq(PlatformConfigBean qq) {
		this.qq = qq;
	}

	public void setTwitter(PlatformConfigBean twitter) {
		this.twitter = twitter;
	}

	public void setFacebook(PlatformConfigBean facebook) {
		this.facebook = facebook;
	}

	/**
	 * One platform's app id and key; an empty one means the platform is used with its defaults.
	 */
	public static class PlatformConfigBean {

		private String id;
		private String key;

		public void setId(String id) {
			this.id = id;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
}
