package com.weltaria.common.managers;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class FireconfigManagerTest implements FireconfigManager {
    @Override
    public void init() {
        UserApp.LogD(TAG, "Test init");
    }

    @Override
    public String getFireConfigValue(String key) {
        UserApp.LogD(TAG, "Test getFireConfigValue key=" + key);
        // No remote config here, so every key has the empty default value.
        return "";
    }
}
