/*
 * Declares a second analytics contract with its own tag, covering SDK setup, pause and resume
 * hooks, registration results, purchase reports with amount and currency, and online-time reports.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface ToutiaoAnalyticsManager {
    String TAG = "ToutiaoAnalyticsManager";
    void initSDK(Context context, boolean debug);
    void onPause(Context context);
    void onResume(Context context);
    void setRegister(String method, boolean isSuccess);
    void onEventPurchase(String contentName,String contentId,String contentType,
                         int amount, String currency,
                         String paymentChannel,
                         boolean asyncUpload, int sigMethodCode);

    void onEventOnLineTime( Long duration, int days);
}
