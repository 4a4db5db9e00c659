package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * description ：GDPR(欧盟用户协议)接口
 */
@Keep
public interface GDPRManager {
    String TAG = "GDPRManager";
    /**
     * Shown during start-up; the result is reported through the delegate.
     */
    void showGDPRInLuncher(Context context, GDPRDelegate delegate);

    void showGDPRInApp(Context context, GDPRDelegate delegate);

    boolean isShowGDPRDialog();

    boolean locationInEeaOrUnknown();
}
