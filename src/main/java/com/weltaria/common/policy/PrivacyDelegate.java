package com.weltaria.common.policy;

import android.support.annotation.Keep;

@Keep
public interface PrivacyDelegate {
	/**
	 * 隐私政策弹框完成
	 * @param showType 0表示用户不同意，其他表示同意
	 * @param result 结果说明
	 */
	void onComplete(int showType, String result);
}
