/*
 * Exposes static entry points that the Cocos2d-x game calls. Each one passes the Cocos2d-x
 * activity context to the FeedAdsGameUtils singleton. @Keep keeps the class from being removed or
 * renamed by code shrinking.
 */
package com.weltaria.game.feed;

import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

@Keep
public class FeedAdsGameHelper {

	public static void initFeedAdsStatic(int start, int over){
		FeedAdsGameUtils.getInstance().initFeedAds(Cocos2dxActivity.getContext(), start, over);
	}
	
	public static int canLoadAdsDataStatic(int scene, int nativeId){
		return FeedAdsGameUtils.getInstance().canLoadAdsData(Cocos2dxActivity.getContext(), scene, nativeId);
	}
	
	/**
	 * Scene 2 is the big-ad slot. Before that slot exists, the lookup finds no FeedAdsGame and
	 * returns 0. A request is forced only when real-time showing is on and no entry for id 99 is
	 * ready. This call also logs analytics and, on a match, stores the entry for showAds.
	 */
	public static void initGameOverBigAdsStatic(){
		boolean isHW = GameActHelper.realTimeShowBigAds();
		boolean request = false;
		int canLoad = canLoadAdsDataStatic(2, 99);
		if(isHW && canLoad == 0){
			request = true;
		}
		UserApp.LogD(FeedAdsGameUtils.TAG, "游戏调用：initGameOverBigAdsStatic,request" + request);
		FeedAdsGameUtils.getInstance().initGameOverBigAds(Cocos2dxActivity.getContext(), request);
	}
	
	public static void removeAdsStatic(int scene, int removeId, final ViewGroup container){
		FeedAdsGameUtils.getInstance().removeAds(scene, removeId, container);
	}
	
	public static void addAdsViewStatic(int scene, int shownId,ViewGroup container,FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color){
		FeedAdsGameUtils.getInstance().addAdsView(Cocos2dxActivity.getContext(), scene, shownId, container, rect, color);
	}
	
	
}
