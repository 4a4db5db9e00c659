package com.weltaria.game.feed;

import android.content.Context;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad platform for the feed ads of one game slot and hands them back as FeedAdsGameInfo
 * entries with the ids the game asks for.
 */
public class RequestFeedAdsGame {
	private static final String TAG = "Feed " + RequestFeedAdsGame.class.getSimpleName();

	/**
	 * The big-image and video slots are one slot each, which the game asks for with this id (see
	 * FeedAdsGameHelper.initGameOverBigAdsStatic); icon slots are numbered from 1.
	 */
	private static final int ONE_SLOT_ADS_ID = 99;

	private Context ctx;

	public RequestFeedAdsGame(Context ctx) {
		this.ctx = ctx;
	}

	public void start(final GameAdsBtnType type, String locationId, final int maxCount, final ReuqestFeedAdsGameDelegate delegate) {
		UserApp.LogD(TAG, "请求信息流:" + type.toString() + ",版位:" + locationId + ",数量:" + maxCount);
		AdsManagerTemplate.getInstance().requestFeedAds(ctx, locationId, maxCount, new AdsManagerTemplate.AdsFeedCallback() {
			@Override
			public void onRequestFeedAdSuccess(String logicPosition, List<FeedAdsInfo> list) {
				delegate.onRequestFeedAdSuccess(toGameInfos(type, maxCount, list));
			}

			@Override
			public void onRequestFeedAdFail(String errorMsg, int errorCode) {
				delegate.onRequestFeedAdFail(errorMsg, errorCode);
			}
		});
	}

	/**
	 * At most maxCount entries, in the platform's order.
	 */
	private List<FeedAdsGameInfo> toGameInfos(GameAdsBtnType type, int maxCount, List<FeedAdsInfo> list) {
		boolean oneSlot = type == GameAdsBtnType.OVER_SCENE_BIG || type == GameAdsBtnType.OVER_SCENE_VIDEO;
		List<FeedAdsGameInfo> infos = new ArrayList<>();
		for (FeedAdsInfo adsInfo : list) {
			if (infos.size() >= maxCount) {
				break;
			}
			int gameAdsId = oneSlot ? ONE_SLOT_ADS_ID : infos.size() + 1;
			infos.add(new FeedAdsGameInfo(adsInfo, gameAdsId));
		}
		return infos;
	}

	public interface ReuqestFeedAdsGameDelegate {
		void onRequestFeedAdSuccess(List<FeedAdsGameInfo> list);

		void onRequestFeedAdFail(String msg, int errCode);
	}
}
