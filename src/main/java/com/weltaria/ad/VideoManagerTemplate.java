package com.weltaria.ad;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.lang.reflect.Method;

/**
 * A separate rewarded-video manager, found by name like AdsManagerTemplate and PayManagerTemplate.
 * Where the app has no com.weltaria.ad.VideoManager, getInstance returns null and
 * AdsManagerTemplate skips every video-manager call.
 */
@Keep
public class VideoManagerTemplate {

	protected static final String TAG = "DBT-VideoManagerTemplate";

	public static VideoManagerTemplate getInstance() {
		try {
			Class<?> clz = Class.forName("com.weltaria.ad.VideoManager");
			Method method = clz.getMethod("getInstance");
			return (VideoManagerTemplate) method.invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	public void initVideo(Context ctx) {
		UserApp.LogD(TAG, "initVideo");
	}

	public void showVideo(Context ctx, int flag) {
		UserApp.LogD(TAG, "showVideo flag:" + flag);
	}

	public void onResume() {
		UserApp.LogD(TAG, "onResume");
	}

	public void onPause() {
		UserApp.LogD(TAG, "onPause");
	}
}
