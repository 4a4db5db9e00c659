/*
 * Declares the crash reporting manager, which is initialised with the Application.
 */
package com.weltaria.common.managers;

import android.app.Application;
import android.support.annotation.Keep;

/**
 * description ：Firebase崩溃统计接口
 */
@Keep
public interface FireCrashManager {
    String TAG = "FireCrashManager";
    void init(Application application);
}
