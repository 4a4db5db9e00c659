/*
 * DBTClient's fallback when no crash reporting implementation is found; init only writes a log
 * line.
 */
package com.weltaria.common.managers;

import android.app.Application;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class FireCrashManagerTest implements FireCrashManager {
    @Override
    public void init(Application application) {
        UserApp.LogD(TAG, "Test init");
    }
}
