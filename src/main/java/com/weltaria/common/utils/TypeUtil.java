/*
 * Lenient conversions of any object: numbers and booleans are used directly, anything else goes
 * through its trimmed string form, and null becomes "", which fails parsing and yields the
 * caller's default.
 */
package com.weltaria.common.utils;

/**
 * 类型转换：null 转为 ""，无法转换时返回给定的默认值
 */
public class TypeUtil {

	public static String ObjectToString(Object obj) {
		if (obj == null) return "";
		return String.valueOf(obj);
	}

	public static int ObjectToIntDef(Object obj, int def) {
		// Numbers are narrowed directly, so 3.9 gives 3 instead of failing the integer parse.
		if (obj instanceof Number) return ((Number) obj).intValue();
		try {
			return Integer.parseInt(ObjectToString(obj).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static double ObjectToDoubleDef(Object obj, double def) {
		if (obj instanceof Number) return ((Number) obj).doubleValue();
		try {
			return Double.parseDouble(ObjectToString(obj).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * "true"/"false" in any case, or an integer (0 is false, others true)
	 */
	public static boolean ObjectToBooleanDef(Object obj, boolean def) {
		if (obj instanceof Boolean) return (Boolean) obj;
		String text = ObjectToString(obj).trim();
		if ("true".equalsIgnoreCase(text)) return true;
		if ("false".equalsIgnoreCase(text)) return false;
		try {
			// Any non-zero integer is true, e.g. "2" gives true; "1.0" is not an integer and gives
			// the default.
			return Integer.parseInt(text) != 0;
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
