package com.weltaria.ad;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One feed ad as an ad platform delivers it to AdsManagerTemplate.AdsFeedCallback.
 */
public class FeedAdsInfo {
	public FeedAdsType type;
	// 广告平台名称，如admob、adtiming、huawei
	public String company;
	// 平台返回列表中的位置，trackFeedAds用
	public int index;
	public String title;
	public String desc;
	public Bitmap image;
	// DATA_VIEW: 平台的广告view；DATA_VIEW_ADMOB: 平台的原生广告容器(ViewGroup)
	public View adView;
}
