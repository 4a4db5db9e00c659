/*
 * Implements the age-check contract without checking anything. Each call logs its name, and
 * requests for a result answer at once that the user is adult and verified.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class CertificationManagerTest implements CertificationManager{
    @Override
    public void startCheck(Context context) {
        UserApp.LogD("CertificationManagerTest startCheck");
    }

    @Override
    public void startCheckForResult(Context context, boolean showDialog, CertificationResultCallback resultCallback) {
        UserApp.LogD("CertificationManagerTest startCheckForResult");
        // The callback runs synchronously before this method returns, whatever showDialog is, and
        // resultCallback must be non-null because it is called directly.
        resultCallback.onResult(true,true);
    }

    @Override
    public void showLimitPayDialog(Context context) {
        UserApp.LogD("CertificationManagerTest showLimitPayDialog");
    }

    @Override
    public void startCheckFromPayLimit(Context context) {
        UserApp.LogD("CertificationManagerTest startCheckFromPayLimit");
    }

    /**
     * The manual underage flags and days are only logged, so they never change the result reported
     * above.
     */
    @Override
    public void setManualUnderageLimitInfo(boolean isUnderage, boolean isAlertTimeFlag, int days) {
        UserApp.LogD("CertificationManagerTest setManualUnderageLimitInfo");
    }
}
