package com.weltaria.ad;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

/**
 * The rules AdsManagerTemplate asks before it shows anything: the ad switches of the constants
 * file, and the time rules of the online config, which count from the time the ads were
 * initialised (saveInitTime).
 */
@Keep
public class AdsManagerTemplateBase {
	private static final String TAG = "AdsManagerTemplateBase";

	// 广告初始化时间，存在APP_PARAM中
	private static final String KEY_ADS_INIT_TIME = "ads_init_time";

	// 在线参数，单位秒：启动后多久才能显示插屏
	private static final String PARAM_INSERT_START_TIME = "InsertStartTime";
	// 在线参数，单位秒：两次插屏之间的最短间隔
	private static final String PARAM_INSERT_INTERVAL_TIME = "InsertIntervalTime";
	// 在线参数，单位秒：启动后多久才能显示信息流
	private static final String PARAM_NATIVE_START_TIME = "NativeStartTime";

	/**
	 * When (SystemClock.elapsedRealtime) the last interstitial passed canShowIntertitial; 0 until
	 * one has.
	 */
	private long lastInterstitialTime = 0;

	protected boolean isNoBanner() {
		return !AdsContantReader.getAdsContantValueBool("ShowBannerAd", false);
	}

	protected boolean isNoInterstitial() {
		return !AdsContantReader.getAdsContantValueBool("ShowInterstitialAd", false);
	}

	protected boolean isNoSplash() {
		return !AdsContantReader.getAdsContantValueBool("ShowSplashAd", false);
	}

	protected boolean isAllowShowVideo() {
		return AdsContantReader.getAdsContantValueBool("ShowVideoAd", false);
	}

	/**
	 * 保存广告初始化时间
	 */
	protected void saveInitTime(Context ctx) {
		long now = System.currentTimeMillis();
		UserApp.setSharePrefParamValue(ctx, KEY_ADS_INIT_TIME, String.valueOf(now));
		UserApp.LogD(TAG, "保存广告初始化时间:" + now);
	}

	/**
	 * Milliseconds since saveInitTime; with no saved time every start rule is met.
	 */
	private long timeSinceInit(Context ctx) {
		long initTime = Long.parseLong(UserApp.getSharePrefParamValue(ctx, KEY_ADS_INIT_TIME, "0"));
		return System.currentTimeMillis() - initTime;
	}

	private int getOnlineSeconds(Context ctx, String key) {
		return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ctx, key), 0);
	}

	/**
	 * 是否能显示插屏: not before InsertStartTime seconds after the ads init, and not within
	 * InsertIntervalTime seconds of the last interstitial that passed here. A pass is recorded as
	 * the new last time.
	 */
	protected boolean canShowIntertitial(Context ctx, String gameName) {
		long now = SystemClock.elapsedRealtime();
		int startTime = getOnlineSeconds(ctx, PARAM_INSERT_START_TIME);
		long sinceInit = timeSinceInit(ctx);
		if (sinceInit < startTime * 1000L) {
			UserApp.LogD(TAG, "插屏" + gameName + ":启动后" + sinceInit + "ms，未到" + startTime + "秒，不显示");
			return false;
		}
		int intervalTime = getOnlineSeconds(ctx, PARAM_INSERT_INTERVAL_TIME);
		if (lastInterstitialTime > 0 && now - lastInterstitialTime < intervalTime * 1000L) {
			UserApp.LogD(TAG, "插屏" + gameName + ":距上次" + (now - lastInterstitialTime) + "ms，未到间隔" + intervalTime + "秒，不显示");
			return false;
		}
		lastInterstitialTime = now;
		UserApp.LogD(TAG, "插屏" + gameName + ":可以显示");
		return true;
	}

	/**
	 * 是否能显示信息流: not before NativeStartTime seconds after the ads init.
	 */
	public boolean canShowNative(Context ctx) {
		int startTime = getOnlineSeconds(ctx, PARAM_NATIVE_START_TIME);
		long sinceInit = timeSinceInit(ctx);
		boolean canShow = sinceInit >= startTime * 1000L;
		UserApp.LogD(TAG, "信息流:启动后" + sinceInit + "ms，最少" + startTime + "秒，能否显示:" + canShow);
		return canShow;
	}

	/**
	 * 游戏调用，立即显示插屏 (the gate is opened for this one show; the interval rules still apply)
	 */
	public static void showInterstitialStatic(String gameName) {
		UserApp.LogD(TAG, "游戏调用，显示插屏:" + gameName);
		AdsManagerTemplate manager = AdsManagerTemplate.getInstance();
		if (manager != null) {
			manager.showInterstitialAtOnce(gameName);
		}
	}
}
