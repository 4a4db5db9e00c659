package com.weltaria.common.login;

import android.support.annotation.Keep;

/**
 * 登录成功后的用户信息；没有接入统一登录时不会有用户（DBTLoginManagerTest 返回 null）
 */
@Keep
public class UserInfo {
}
