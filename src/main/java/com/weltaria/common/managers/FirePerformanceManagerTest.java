/*
 * DBTClient's fallback performance manager: every method only logs, so traces started and stopped
 * by name are never measured or matched, and nothing checks that a stop follows a start.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class FirePerformanceManagerTest implements FirePerformanceManager {
    @Override
    public void init() {
        UserApp.LogD(TAG, "Test init");
    }

    @Override
    public void startTrace(String traceName) {
        UserApp.LogD(TAG, "Test startTrace " + traceName);
    }

    @Override
    public void stopTrace(String traceName) {
        UserApp.LogD(TAG, "Test stopTrace " + traceName);
    }
}
