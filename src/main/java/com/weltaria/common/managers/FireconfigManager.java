/*
 * Declares the remote config manager: an init call, then string values read by key.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

/**
 * description ：Firebase在线参数接口
 */
@Keep
public interface FireconfigManager {
    String TAG = "FireconfigManager";
    void init();

    String getFireConfigValue(String key);
}
