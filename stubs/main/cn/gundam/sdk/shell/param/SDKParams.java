// Stand-in for the UC game SDK (billing and sign-in): the named parameters of an SDK call (init, pay).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
