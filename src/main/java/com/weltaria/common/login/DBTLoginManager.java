/*
 * Defines the contract a login backend fulfils: callers pass an activity and a config, get
 * outcomes through a delegate, and hand activity results back through onActivityResult.
 */
package com.weltaria.common.login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

@Keep
public interface DBTLoginManager {

    void init ();

    UserInfo getUserInfo(Activity activity);

    void login(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate loginDelegate);

    void switchLogin(Activity activity, LoginConfigBean loginConfigBean, LoginDelegate loginDelegate);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void overrideUserInfo(Activity activity,String userInfo);
}
