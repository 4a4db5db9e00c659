/*
 * Fallback that DBTClient creates when no Facebook login implementation is found; it only logs the
 * request and result codes.
 */
package com.weltaria.common.managers;

import android.content.Intent;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

@Keep
public class FacebookLoginManagerTest implements FacebookLoginManager {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD(TAG, "Test onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
