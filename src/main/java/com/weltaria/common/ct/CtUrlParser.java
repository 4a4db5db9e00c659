/*
 * Splits an address at the first "://" and then at the first "/" of the rest; any part it cannot
 * find stays "".
 */
package com.weltaria.common.ct;

/**
 * 解析 "scheme://type/name" 形式的地址，如 "res://drawable/cl_uc"
 */
public class CtUrlParser {
	private String scheme = "";
	private String type = "";
	private String name = "";

	CtUrlParser(String url) {
		if (url == null) return;
		int pos = url.indexOf("://");
		if (pos < 0) return;
		scheme = url.substring(0, pos);
		String path = url.substring(pos + 3);
		int slash = path.indexOf('/');
		// With no slash after the scheme, the scheme is kept but type and name stay empty.
		if (slash < 0) return;
		type = path.substring(0, slash);
		name = path.substring(slash + 1);
	}

	String getScheme() {
		return scheme;
	}

	String getType() {
		return type;
	}

	String getName() {
		return name;
	}
}
