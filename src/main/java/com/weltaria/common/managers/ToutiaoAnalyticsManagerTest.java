/*
 * Implements that analytics contract by logging a fixed message for each call under the interface
 * tag. No argument is read, so pause and resume need no pairing and purchases are never recorded.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class ToutiaoAnalyticsManagerTest implements ToutiaoAnalyticsManager {
    /**
     * No SDK is started, so the debug flag has no effect.
     */
    @Override
    public void initSDK(Context context, boolean debug) {
        UserApp.LogD(TAG,"Test initSDK");
    }

    @Override
    public void onPause(Context context) {
        UserApp.LogD(TAG,"Test onPause");
    }

    @Override
    public void onResume(Context context) {
        UserApp.LogD(TAG,"Test onResume");
    }

    @Override
    public void setRegister(String method, boolean isSuccess) {
        UserApp.LogD(TAG,"Test setRegister");
    }

    /**
     * All eight purchase fields, including amount and sigMethodCode, are discarded.
     */
    @Override
    public void onEventPurchase(String contentName, String contentId, String contentType, int amount, String currency, String paymentChannel, boolean asyncUpload, int sigMethodCode) {
        UserApp.LogD(TAG,"Test inionEventPurchasetSDK");
    }

    @Override
    public void onEventOnLineTime(Long duration, int days) {
        UserApp.LogD(TAG,"Test onEventOnLineTime");
    }
}
