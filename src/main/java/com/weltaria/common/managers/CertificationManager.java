/*
 * Declares the age-check contract: start a check, optionally with a result delivered through a
 * callback, show or trigger payment-limit handling, and set underage limits by hand.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * description ：防沉迷处理管理器 接口
 */
@Keep
public interface CertificationManager {
    void startCheck(Context context);
    void startCheckForResult(Context context, boolean showDialog, CertificationResultCallback resultCallback) ;
    void showLimitPayDialog(Context context);
    void startCheckFromPayLimit(Context context);
    void setManualUnderageLimitInfo(boolean isUnderage,boolean isAlertTimeFlag,int days);
}
