package com.weltaria.game.feed.show;

import android.content.Context;
import android.view.ViewGroup;

import com.weltaria.game.feed.FeedAdsGameColorUtil;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsGameRectUtils;

/**
 * A view ad: the platform's own view goes into the container as it is, and tracks its own clicks.
 */
public class DataViewController extends FeedAdsController {

	@Override
	public void showAds(Context ctx, ViewGroup container, FeedAdsGameInfo info, FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color) {
		addToContainer(container, info.adsInfo.adView, info, rect);
	}
}
