/*
 * Implements the analytics contract by only logging, under the interface's tag, which method was
 * called. No argument is ever read, so events, maps and revenue values are dropped, and null
 * arguments cause no error.
 */
package com.weltaria.common.managers;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.util.Map;

@Keep
public class AppsFlyerManagerTest implements AppsFlyerManager {
    /**
     * No setup happens here, so the event calls below do not depend on initSDK running first.
     */
    @Override
    public void initSDK(Application application, boolean debug) {
        UserApp.LogD(TAG, "Test initSDK");
    }

    @Override
    public void onEvent(Context context, String event_id) {
        UserApp.LogD(TAG, "Test onEvent");
    }

    @Override
    public void onEvent(Context context, String event_id, Map<String, Object> map) {
        UserApp.LogD(TAG, "Test onEvent");
    }

    @Override
    public void onEventNextDayStart(Context context) {
        UserApp.LogD(TAG, "Test onEventNextDayStart");
    }

    /**
     * The deprecation is repeated on the override, so callers of this class are warned as well.
     */
    @Override
    @Deprecated
    public void onEventDuration(Context context, String event_id, String key, int count) {
        UserApp.LogD(TAG, "Test onEventDuration");
    }

    @Override
    public void onEventRevenue(Context context, Float revenue, String purchaseCurrency, String purchaseName, String purchaseId) {
        UserApp.LogD(TAG, "Test onEventRevenue");
    }

    @Override
    public void onEventOnLineTime(Long duration, int days) {
        UserApp.LogD(TAG, "Test onEventOnLineTime");
    }

    @Override
    public void onEventOnLineTimeNum(int index) {
        UserApp.LogD(TAG, "Test onEventOnLineTimeNum");
    }
}
