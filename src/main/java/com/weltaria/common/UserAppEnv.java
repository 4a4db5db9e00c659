/*
 * Dispatches string selectors through jniCall on one shared instance. Selector "1" must succeed
 * before "3" produces any ciphertext, because envOpened starts false.
 */
package com.weltaria.common;

import com.weltaria.common.utils.AESCrypt;
import com.weltaria.common.utils.TypeUtil;

/**
 * 应用环境的调度入口（jniCall 按选择符分派），不含原生代码：
 * "0" 返回当前应用对象；"1" 以参数 "1" 打开环境（主进程初始化时调用）；
 * "3" 按联网参数协议加密请求 JSON（与 DBTOnlineConfigAgent 解密应答用同一 AES 密钥和 IV），环境未打开时返回 ""
 */
public class UserAppEnv {
	private static final String TAG = "UserAppEnv";
	private static final String OPS_KEY = "AES_KEY_16_BYTES";
	private static final String OPS_IV = "0000000000000000";

	/**
	 * Set by initStaticLibrary and null until then, so selector "0" returns null before that call.
	 */
	public static UserApp appContext;

	private static UserAppEnv appEnv = new UserAppEnv();

	private boolean envOpened = false;

	public static UserAppEnv getAppEnv() {
		return appEnv;
	}

	/**
	 * 原生库加载的位置；没有原生库，这里只记下应用对象，使 "0" 从 onCreate 起就能返回它
	 */
	public static void initStaticLibrary(UserApp app) {
		appContext = app;
		UserApp.LogD(TAG, "initStaticLibrary");
	}

	public Object jniCall(String selector, Object arg) {
		if ("0".equals(selector)) {
			return appContext;
		} else if ("1".equals(selector)) {
			// Any argument whose string form is not exactly "1" closes the environment again, so a
			// later "3" returns "".
			envOpened = "1".equals(TypeUtil.ObjectToString(arg));
			return envOpened;
		} else if ("3".equals(selector)) {
			if (!envOpened) {
				UserApp.LogD(TAG, "环境未打开，不加密请求");
				return "";
			}
			return AESCrypt.encrypt(TypeUtil.ObjectToString(arg), OPS_KEY, OPS_IV);
		}
		UserApp.LogD(TAG, "未知调用:" + selector);
		// Unknown selectors are only logged and return null.
		return null;
	}
}
