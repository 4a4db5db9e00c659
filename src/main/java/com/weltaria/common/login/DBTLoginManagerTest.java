/*
 * Implements the login contract with no real backend. Every call logs its own name. login and
 * switchLogin report failure at once through the delegate with code -1 and a fixed message, and
 * getUserInfo yields null.
 */
package com.weltaria.common.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

/**
 * description ：没有接入统一登录时，使用的接口
 */
@Keep
public class DBTLoginManagerTest implements DBTLoginManager {

    @Override
    public void init() {
        UserApp.LogD("DBTLoginManagerTest init ");
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        UserApp.LogD("DBTLoginManagerTest getUserInfo ");
        // Callers always get null here, so they must handle having no user.
        return null;
    }

    @Override
    public void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest login ");
        // A null delegate is allowed; the failure is then only logged and no callback runs.
        if (delegate != null) {
            delegate.onLoginFailed(-1, "没有统一登录的实现");
        }

    }

    @Override
    public void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest switchLogin ");
        // Takes the same failure path as login, so switching accounts never succeeds here.
        if (delegate != null) {
            delegate.onLoginFailed(-1, "没有统一登录的实现");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("DBTLoginManagerTest onActivityResult ");

    }

    @Override
    public void overrideUserInfo(Activity activity, String dbtUuid) {
        UserApp.LogD("DBTLoginManagerTest overrideUserInfo ");

    }
}
