package com.weltaria.common.ct;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

public class CtUrlHelper {
	private static final String TAG = "CtUrlHelper";

	/**
	 * "res://type/name" 对应应用包内的资源ID，没有该资源或地址不是 res 形式时返回 0
	 */
	public static int getAndroidResourceIdOfURL(String url) {
		CtUrlParser parser = new CtUrlParser(url);
		if (!"res".equals(parser.getScheme()) || TextUtils.isEmpty(parser.getType()) || TextUtils.isEmpty(parser.getName())) {
			UserApp.LogD(TAG, "不是资源地址:" + url);
			return 0;
		}
		Context ctx = UserApp.curApp();
		return ctx.getResources().getIdentifier(parser.getName(), parser.getType(), ctx.getPackageName());
	}
}
