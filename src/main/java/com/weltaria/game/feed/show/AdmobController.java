package com.weltaria.game.feed.show;

import android.content.Context;
import android.view.ViewGroup;

import com.weltaria.game.feed.FeedAdsGameColorUtil;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsGameRectUtils;

/**
 * An admob-style native ad: the app lays out the data inside the platform's native-ad container,
 * which then tracks the clicks, and that container goes into the game's container.
 */
public class AdmobController extends FeedAdsController {

	@Override
	public void showAds(Context ctx, ViewGroup container, FeedAdsGameInfo info, FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color) {
		ViewGroup nativeView = (ViewGroup) info.adsInfo.adView;
		nativeView.addView(createDataView(ctx, info.adsInfo, color),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addToContainer(container, nativeView, info, rect);
	}
}
