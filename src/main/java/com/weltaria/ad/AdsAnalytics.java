/*
 * Turns an ad type, an event kind and a comma-separated label string into one or more analytics
 * events sent through BaseActivityHelper.onEvent. Each public method rejects an empty label and
 * then hands a fixed suffix to AllEventAdsAnslytice. That method strips an optional _olvn tail,
 * splits the rest on commas and sends one event per label, using a base ID from getEventId.
 */
package com.weltaria.ad;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.ad.AdsManagerTemplate.ADSTYPE;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

public class AdsAnalytics {

	private static final String INSERT_EVENT_ID = "Insertads";

	private static final String BANNER_EVENT_ID = "Bannerads";

	private static final String NATIVE_EVENT_ID = "NativeAds";

	private static final String TAG = "DBTStatisticsAgent AdsAnalytics";

	private static final String EVENT_TYPE_ALL = "_all"; // 所有都上报

	/**
	 * Each suffix here is appended to every split label, ahead of any _olvn tail.
	 */
	private static final String EVENT_TYPE_SELECT = "_select";

	private static final String EVENT_TYPE_NONET = "_nonet"; // 无网络

	private static final String EVENT_TYPE_NONET_PERMISSION = "_nonet_permission"; // 无网络权限

	private static final String EVENT_TYPE_SHOW = "_show"; // 展现上报
	
	// 所有都上报
	public static void EventAdsAnalyticsAll(Context context, ADSTYPE adsType,
			String adsLabel) {
		// Returning here also guarantees AllEventAdsAnslytice a non-null label to split; the four
		// methods below repeat the same guard.
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");		
			return;
		}
		AllEventAdsAnslytice(context, adsType, EVENT_TYPE_ALL, adsLabel);
	}

	public static void EventAdsAnalyticsSelect(Context context, ADSTYPE adsType,
			String adsLabel) {
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");		
			return;
		}
		AllEventAdsAnslytice(context, adsType, EVENT_TYPE_SELECT, adsLabel);
	}
	// 无网络
	public static void EventAdsAnalyticsNoNet(Context context, ADSTYPE adsType,
			String adsLabel) {
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");		
			return;
		}
		AllEventAdsAnslytice(context, adsType, EVENT_TYPE_NONET, adsLabel);
	}

	
	// 无网络权限
	public static void EventAdsAnalyticsNoNetPermission(Context context, ADSTYPE adsType,
			String adsLabel) {
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");		
			return;
		}
		AllEventAdsAnslytice(context, adsType, EVENT_TYPE_NONET_PERMISSION, adsLabel);
	}
	
	// 显示成功
	public static void EventAdsAnalyticsShow(Context context, ADSTYPE adsType,
			String adsLabel) {
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");		
			return;
		}
		AllEventAdsAnslytice(context, adsType, EVENT_TYPE_SHOW, adsLabel);
	}

	private static void AllEventAdsAnslytice(Context context, ADSTYPE adsType,
                                             String eventTypeSuffix, String adsLabel) {
		UserApp.LogD(TAG, String.format("%s触发%s广告的%s统计",adsLabel,adsType.toString(),eventTypeSuffix));
		String olvnSuffix = "";
		// Only the part right after the first _olvn is kept: 's,t_olvn5' gives olvnSuffix '_olvn5'
		// and label 's,t'. A label ending in _olvn splits to one part, since trailing empty
		// strings are dropped, so it stays unchanged.
		if(adsLabel.split("_olvn").length > 1){
			String[] adsLabels = adsLabel.split("_olvn");
			olvnSuffix = "_olvn" + adsLabels[1];
			adsLabel = adsLabels[0];
		}
		String[] adsSplitLabel = adsLabel.split(",");
		// The first label gets its own event under the bare ID and also becomes part of the ID for
		// every later label.
		String supplyId = adsSplitLabel[0];
		String eventId = getEventId(adsType);
		int length = adsSplitLabel.length;
		// For labels "s,t,u" on a banner, events are Bannerads/s…, Bannerads_s/t…, Bannerads_s/u….
		for (int i = 0; i < length; ++i) { 
			// 从第二个标签起，事件ID追加首个标签
			if(i == 1)
				eventId += "_" + supplyId;
			String adsLabelStr = adsSplitLabel[i]+eventTypeSuffix+olvnSuffix;
			EventAdsAnslytice(context, eventId, adsLabelStr);
		}
	}

	/**
	 * Sends one event unless the label is empty, and logs the pair only after sending.
	 */
	private static void EventAdsAnslytice(Context context, String eventId,
                                          String adsLabel) {
		// 广告统计上报
		if (TextUtils.isEmpty(adsLabel)) {
			UserApp.LogD(TAG, "labelID为空");
			return;
		}
		BaseActivityHelper.onEvent(context, eventId, adsLabel);
		UserApp.LogD(TAG, String.format("广告统计(%s, %s)",
				eventId, adsLabel));
	}
	
	private static String getEventId(ADSTYPE adsType){
		// Matches by ordinal against the three known types; any other type gets an empty base ID,
		// so its later labels go out under '_' plus the first label.
		if (adsType.ordinal() == ADSTYPE.BANNER.ordinal()) {
			// 当为banner广告上报时
			return BANNER_EVENT_ID;
		} else if (adsType.ordinal() == ADSTYPE.INSERT.ordinal()) {
			// 当为插屏广告上报时
			return INSERT_EVENT_ID;
		} else if (adsType.ordinal() == ADSTYPE.NATIVE.ordinal()) {
			// 当为原生广告上报时
			return NATIVE_EVENT_ID;
		} else {
			return "";
		}
	}
}
