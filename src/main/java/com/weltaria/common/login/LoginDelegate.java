/*
 * Declares the login failure callback; unless an implementer overrides it, a failure only goes to
 * the debug log.
 */
package com.weltaria.common.login;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

/**
 * 登录结果的回调；登录实现通过它报告失败
 */
@Keep
public interface LoginDelegate {

    /**
     * 没有处理失败的回调只记录日志
     */
    default void onLoginFailed(int code, String msg) {
        UserApp.LogD(LoginUtil.TAG, "登录失败:" + code + "," + msg);
    }
}
