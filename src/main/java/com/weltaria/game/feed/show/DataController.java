package com.weltaria.game.feed.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.game.feed.FeedAdsGameColorUtil;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsGameRectUtils;

/**
 * A data ad: the app lays out the data itself, so it also reports the clicks.
 */
public class DataController extends FeedAdsController {

	@Override
	public void showAds(Context ctx, final ViewGroup container, final FeedAdsGameInfo info, FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color) {
		View view = createDataView(ctx, info.adsInfo, color);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.trackClick(container);
			}
		});
		addToContainer(container, view, info, rect);
	}
}
