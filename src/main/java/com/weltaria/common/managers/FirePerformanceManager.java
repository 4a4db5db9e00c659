/*
 * Declares the performance monitoring manager: an init call, and traces started and stopped by
 * name.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

/**
 * description ：Firebase性能监控接口
 */
@Keep
public interface FirePerformanceManager {
    String TAG = "FirePerformanceManager";
    void init();

    void startTrace(String traceName);

    void stopTrace(String traceName);
}
