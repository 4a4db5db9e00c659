/*
 * Process-wide singleton that holds up to four FeedAdsGame slots, one per game scene number: 0 for
 * start, 1 for over, 2 for big and 3 for video. Each slot is created lazily by its init method and
 * then requested. The lookup, show and remove calls reach a slot only through getFeedAdsGame. A
 * scene whose slot is not yet created, or a number outside 0 to 3, makes lookups return 0 and
 * makes show and remove do nothing.
 */
package com.weltaria.game.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.weltaria.ad.AdsAnalytics;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.UserApp;

public class FeedAdsGameUtils {
	public static final String TAG = "Feed " + FeedAdsGameUtils.class.getSimpleName();

	private static FeedAdsGameUtils instance = null;
	

	public static FeedAdsGameUtils getInstance(){
		if(instance == null){
			instance = new FeedAdsGameUtils();
		}
		return instance;
	}
	
	private FeedAdsGame startFeedAds;
	private FeedAdsGame overFeedAds;
	private FeedAdsGame bigFeedAds;
	private FeedAdsGame videoFeedAds;
	
	public void init(String bannerUserTime, String whiteList, String locationlist){
	}

	public final static String ADZCODE_NATIVE_START = "NATIVE_START";
	public final static String ADZCODE_NATIVE_OVER = "NATIVE_OVER";
	public final static String ADZCODE_NATIVE_BIG = "NATIVE_BIG";
	public final static String ADZCODE_NATIVE_VIDEO = "NATIVE_VIDEO";

	/**
	 * The slots are built only on the first call, so later start and over counts are ignored,
	 * although both slots are requested again on every call.
	 */
	public void initFeedAds(Context ctx, int start, int over){
		if(startFeedAds == null){
			startFeedAds = new FeedAdsGame(ADZCODE_NATIVE_START, ctx, GameAdsBtnType.START_SCENE_ICON, start);
		}
		if(overFeedAds == null){
			overFeedAds = new FeedAdsGame(ADZCODE_NATIVE_OVER, ctx, GameAdsBtnType.OVER_SCENE_ICON, over);
		}
		UserApp.LogD(TAG, String.format("游戏初始化信息流广告，开始场景最大展示%d条,结束场景最大展示%d条",start,over));
		startFeedAds.requestAds();
		overFeedAds.requestAds();
	}

	/**
	 * The slot is built with a maxCount of 2, and it fetches ads only when request is true. After
	 * that, refills come through its own checkList.
	 */
	public void initGameOverBigAds(Context ctx, boolean request){
		if(bigFeedAds == null){
			bigFeedAds = new FeedAdsGame(ADZCODE_NATIVE_BIG, ctx, GameAdsBtnType.OVER_SCENE_BIG, 2);
			UserApp.LogD(TAG, "初始化游戏大图广告位");
		}
		UserApp.LogD(TAG, "是否需要请求广告:" + request);
		if(request){
			bigFeedAds.requestAds();
		}

	}
	
	public void initVideoAds(Context ctx){
		if(videoFeedAds == null){
			videoFeedAds = new FeedAdsGame(ADZCODE_NATIVE_VIDEO, ctx, GameAdsBtnType.OVER_SCENE_VIDEO, 2);
		}
		UserApp.LogD(TAG, "游戏初始化豆腐块视频广告");
		videoFeedAds.requestAds();
	}
	
	public int canLoadAdsData(Context ctx, int scene, int nativeId){
		// Every query is logged here as scene_nativeId, even when the scene has no slot.
		AdsAnalytics.EventAdsAnalyticsAll(ctx, AdsManagerTemplate.ADSTYPE.NATIVE, "" + scene + "_" + nativeId);
		FeedAdsGame sceneAdsGame = getFeedAdsGame(scene);
		int showType = 0;
		if(sceneAdsGame != null){
			showType = sceneAdsGame.canLoadAds(scene, nativeId);
		}
		UserApp.LogD(TAG, String.format("%d号广告展示方式:%d, scene=%d", nativeId, showType, scene));
		return showType;
	}

	public void addAdsView(Context ctx, int scene, int shownId, ViewGroup container,FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color){
		FeedAdsGame sceneAdsGame = getFeedAdsGame(scene);
		if(sceneAdsGame != null){
			sceneAdsGame.showAds(shownId, container, rect, color);
		}
	}

	public void removeAds(int scene, int removeId, final ViewGroup container){
		FeedAdsGame sceneAdsGame = getFeedAdsGame(scene);
		if(sceneAdsGame != null){
			sceneAdsGame.removeAds(removeId, container);
		}
	}
	
	/**
	 * Mapping from scene number to slot. A slot that has not been initialised is returned as null.
	 */
	private FeedAdsGame getFeedAdsGame(int scene){
		if(scene == 0){
			return startFeedAds;
		}else if(scene == 1){
			return overFeedAds;
		}else if(scene == 2){
			return bigFeedAds;
		}else if(scene == 3){
			return videoFeedAds;
		}
		return null;
	}
	
	
}
