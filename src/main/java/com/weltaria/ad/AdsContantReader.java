/*
 * Gives the ad package the typed constant readers (string, int, bool). Each method passes the key
 * and default straight to the matching ContantReader method.
 */
package com.weltaria.ad;

import com.weltaria.common.ContantReader;

/**
 * 广告包下的常量读取，与 ContantReader 读同一个常量文件
 */
public class AdsContantReader {

	/**
	 * The default comes back when ContantReader has no value for the key.
	 */
	public static String getAdsContantValueString(String key, String def) {
		return ContantReader.getAdsContantValueString(key, def);
	}

	public static int getAdsContantValueInt(String key, int def) {
		return ContantReader.getAdsContantValueInt(key, def);
	}

	public static boolean getAdsContantValueBool(String key, boolean def) {
		return ContantReader.getAdsContantValueBool(key, def);
	}
}
