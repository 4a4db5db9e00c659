package com.weltaria.game.feed;

import android.view.View;
import android.view.ViewGroup;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsInfo;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;

/**
 * One feed ad as the game sees it: the platform's FeedAdsInfo with the game's slot id and show
 * type, and where it is in its life (not yet used, shown, closed).
 */
public class FeedAdsGameInfo {

	public enum GameAdsStatus {
		UNKNOW,
		SHOW,
		CLOSE
	}

	public GameAdsStatus status = GameAdsStatus.UNKNOW;
	// 游戏中的广告位id
	public int gameAdsId;
	// 返回给游戏的展示方式，0为不能展示
	public int showType;
	public FeedAdsType type;
	public String company;
	// 平台返回列表中的位置
	public int index;
	public FeedAdsInfo adsInfo;
	// 已加入容器的广告view，关闭时移除
	public View showView;

	public FeedAdsGameInfo(FeedAdsInfo adsInfo, int gameAdsId) {
		this.adsInfo = adsInfo;
		this.gameAdsId = gameAdsId;
		this.type = adsInfo.type;
		this.company = adsInfo.company;
		this.index = adsInfo.index;
		// 1: 数据, 2: 平台view, 3: 平台原生容器
		this.showType = adsInfo.type.ordinal() + 1;
	}

	/**
	 * The ad is closed: its view leaves the container, and the platform hears of it.
	 */
	public void trackClose(ViewGroup container) {
		UserApp.LogD(FeedAdsGame.TAG, "关闭" + gameAdsId + "号广告");
		status = GameAdsStatus.CLOSE;
		if (showView != null && showView.getParent() != null) {
			((ViewGroup) showView.getParent()).removeView(showView);
		}
		AdsManagerTemplate.getInstance().trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLOSE, index, container);
	}

	public void trackClick(ViewGroup trackView) {
		UserApp.LogD(FeedAdsGame.TAG, "点击" + gameAdsId + "号广告");
		AdsManagerTemplate.getInstance().trackFeedAds(AdsManagerTemplate.TrackType.TRACK_CLICK, index, trackView);
	}
}
