/*
 * DBTClient's fallback GDPR manager for builds without a consent implementation: it never shows a
 * dialog and reports every user as outside the EU.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class GDPRManagerTest implements GDPRManager {
    @Override
    public void showGDPRInLuncher(Context context, GDPRDelegate delegate) {
        UserApp.LogD(TAG, "Test showGDPRInLuncher");
        if (delegate != null) {
            // Code 1: not an EU user, so start-up goes on to the normal splash.
            delegate.onComplete(1, "GDPRManagerTest");
        }
    }

    @Override
    public void showGDPRInApp(Context context, GDPRDelegate delegate) {
        UserApp.LogD(TAG, "Test showGDPRInApp");
        // Same code 1 as the launcher path, reported at once on the caller's thread; a null
        // delegate gets nothing.
        if (delegate != null) {
            delegate.onComplete(1, "GDPRManagerTest");
        }
    }

    @Override
    public boolean isShowGDPRDialog() {
        UserApp.LogD(TAG, "Test isShowGDPRDialog");
        // False means no consent dialog is pending, which matches the non-EU result reported
        // above.
        return false;
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        UserApp.LogD(TAG, "Test locationInEeaOrUnknown");
        return false;
    }
}
