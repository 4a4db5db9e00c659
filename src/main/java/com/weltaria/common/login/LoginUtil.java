/*
 * Resolves the app's login type from a configured constant, and forces it to 0 when the version
 * type hides the login button.
 */
package com.weltaria.common.login;

import android.content.Context;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.UserApp;

public class LoginUtil {
    public static final String TAG = "DBT-Login";
    private static LoginUtil instance;
    private UserInfo userInfo = null;

    private LoginUtil(){

    }
    //获取登录类型，隐藏登录按钮的版本类型下大于2的类型返回0
    public static int getAppLoginType(Context context) {
        String verType = UserApp.getAppVerType();
        int loginType = AdsContantReader.getAdsContantValueInt("AppLoginType", 30);
        // verType must not be null here, or contains throws.
        if (verType.contains("HIDDEN_LOGIN_BTN") && loginType >2) {
            return 0;
        }
        return loginType;
    }
}
