/*
 * Picks the startup helper by reflection and, in init, hands the Application to the ad and payment
 * managers.
 */
package com.weltaria.common;

import android.support.annotation.Keep;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;

import java.lang.reflect.Method;

/**
 * 应用启动时的辅助初始化；有具体类 com.weltaria.common.UserAppHelper 时用它，否则用本模板
 */
@Keep
public class UserAppHelperTemplate {
	static final String TAG = "DBT-UserAppHelperTemplate";

	public static UserAppHelperTemplate getInstance() {
		try {
			Class<?> clz = Class.forName("com.weltaria.common.UserAppHelper");
			Method method = clz.getMethod("getInstance");
			// The concrete class needs a public static no-argument getInstance that returns a
			// subclass of this template. Any failure, including a missing class or a wrong return
			// type, falls back to a plain template.
			return (UserAppHelperTemplate) method.invoke(null);
		} catch (Exception e) {
			return new UserAppHelperTemplate();
		}
	}

	/**
	 * 把 Application 交给广告和支付模块
	 */
	public void init(UserApp app) {
		UserApp.LogD(TAG, "init");
		AdsManagerTemplate ads = AdsManagerTemplate.getInstance();
		// Ads are optional; with no ad manager, only payment is set up.
		if (ads != null) {
			ads.initAds(app);
		}
		PayManagerTemplate.getInstance().initInApplication(app);
	}
}
