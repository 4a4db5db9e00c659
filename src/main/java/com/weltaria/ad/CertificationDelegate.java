/*
 * The callback a payment SDK uses when it skips real-name certification.
 */
package com.weltaria.ad;

import android.support.annotation.Keep;

/**
 * 实名认证的回调，支付SDK不做认证时直接跳过
 */
@Keep
public interface CertificationDelegate {
	void onSkip(int result);
}
