package com.weltaria.game.feed.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.common.UserApp;
import com.weltaria.game.feed.FeedAdsGameColorUtil;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsGameRectUtils;

/**
 * Puts one feed ad into the game's container; FeedAdsGame picks the controller by the ad's type
 * and company.
 */
public abstract class FeedAdsController {
	protected static final String TAG = "Feed show";

	public abstract void showAds(Context ctx, ViewGroup container, FeedAdsGameInfo info, FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color);

	/**
	 * The ad's data laid out by the app: image, title and description on the game's colours.
	 */
	protected LinearLayout createDataView(Context ctx, FeedAdsInfo adsInfo, FeedAdsGameColorUtil color) {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(color.backgroundColor);
		if (adsInfo.image != null) {
			ImageView image = new ImageView(ctx);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(adsInfo.image);
			layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		TextView title = new TextView(ctx);
		title.setText(adsInfo.title);
		title.setTextColor(color.titleColor);
		layout.addView(title);
		TextView desc = new TextView(ctx);
		desc.setText(adsInfo.desc);
		desc.setTextColor(color.descColor);
		layout.addView(desc);
		return layout;
	}

	/**
	 * Puts the ad's view into the container at the game's rect, marks the ad shown and reports the
	 * show to the platform.
	 */
	protected void addToContainer(ViewGroup container, View view, FeedAdsGameInfo info, FeedAdsGameRectUtils rect) {
		container.addView(view, rect.getLayoutParams());
		info.status = FeedAdsGameInfo.GameAdsStatus.SHOW;
		info.showView = view;
		UserApp.LogD(TAG, String.format("展示%d号广告, 公司:%s, 类型:%s", info.gameAdsId, info.company, info.type));
		AdsManagerTemplate.getInstance().trackFeedAds(AdsManagerTemplate.TrackType.TRACK_SHOW, info.index, view);
	}
}
