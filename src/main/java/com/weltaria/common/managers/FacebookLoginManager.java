/*
 * Declares the Facebook login manager interface; activity results are handed to it through
 * onActivityResult.
 */
package com.weltaria.common.managers;

import android.content.Intent;
import android.support.annotation.Keep;

/**
 * description ：Facebook登录接口
 */
@Keep
public interface FacebookLoginManager {
    String TAG = "FacebookLoginManager";
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
