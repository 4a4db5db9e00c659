/*
 * Receives the outcome of an age check: whether the user is adult and whether the user is
 * verified.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

/**
 * description ：防沉迷 处理的回调接口
 */
@Keep
public interface CertificationResultCallback {
    void onResult(boolean isAdult, boolean isVerified);
}
