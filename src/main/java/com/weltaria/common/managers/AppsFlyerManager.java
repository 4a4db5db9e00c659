/*
 * Declares an analytics reporting contract: one setup call that takes a debug flag, then events
 * keyed by an id, optionally with a parameter map, plus revenue and online-time reports.
 */
package com.weltaria.common.managers;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import java.util.Map;

/**
 * description ：AppsFlyer数据统计服务接口
 */
@Keep
public interface AppsFlyerManager {
    String TAG = "AppsFlyerManager";
    void initSDK(Application application, boolean debug);
    void onEvent(Context context, String event_id);

    void onEvent(Context context, String event_id, Map<String, Object> map);

    void onEventNextDayStart(Context context);

    /**
     * Marked deprecated, so compilers warn its callers, but every implementer still has to provide
     * it.
     */
    @Deprecated
    void onEventDuration(Context context, String event_id, String key, int count);

    void onEventRevenue(Context context, Float revenue, String purchaseCurrency, String purchaseName, String purchaseId);

    void onEventOnLineTime(Long duration, int days);
    void onEventOnLineTimeNum(int index);
}
