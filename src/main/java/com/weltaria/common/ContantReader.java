/*
 * Loads constants.properties from the app's assets once, caches it, and answers string, int and
 * boolean lookups from it. The int and boolean readers go through the string reader with a null
 * default, so TypeUtil applies the caller's default to a missing key as well as to an
 * unconvertible value.
 */
package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.TypeUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取 assets 中的常量文件（key=value），缺少的 key 或取值无法转换时返回调用方给的默认值
 */
public class ContantReader {
	private static final String TAG = "ContantReader";
	private static final String CONSTANT_FILE = "constants.properties";
	private static Properties constants;

	/**
	 * Until UserApp.curApp() returns an app, each call gets a fresh empty Properties and nothing
	 * is cached. After that, a failed read still caches whatever loaded, possibly nothing, so the
	 * file is not read again.
	 */
	private static synchronized Properties getConstants() {
		if (constants == null) {
			Context ctx = UserApp.curApp();
			if (ctx == null) {
				// 应用对象还没有时不缓存，之后再读
				return new Properties();
			}
			Properties props = new Properties();
			try {
				InputStream is = ctx.getAssets().open(CONSTANT_FILE);
				props.load(new InputStreamReader(is, StandardCharsets.UTF_8));
				is.close();
			} catch (Exception e) {
				UserApp.LogD(TAG, "读取常量文件失败:" + e);
			}
			constants = props;
		}
		return constants;
	}

	public static String getAdsContantValueString(String key, String def) {
		String value = getConstants().getProperty(key);
		// Values are trimmed, so "key= 5 " yields "5" before any conversion.
		return value == null ? def : value.trim();
	}

	public static int getAdsContantValueInt(String key, int def) {
		return TypeUtil.ObjectToIntDef(getAdsContantValueString(key, null), def);
	}

	public static boolean getAdsContantValueBool(String key, boolean def) {
		return TypeUtil.ObjectToBooleanDef(getAdsContantValueString(key, null), def);
	}
}
