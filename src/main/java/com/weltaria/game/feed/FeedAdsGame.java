/*
 * Keeps a pool of native feed ads for one ad location and hands them to the game one slot at a
 * time. requestAds fetches up to maxCount entries through RequestFeedAdsGame and appends them to a
 * shared synchronized list. canLoadAds looks for an unused entry with the slot's id and keeps it
 * in the info field, which showAds then renders with a controller chosen from the entry's ad type
 * and company. removeAds closes and drops a shown entry. checkList runs after a failed lookup or a
 * removal and starts a new request when too few unused entries remain.
 */
package com.weltaria.game.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.ad.AdsAnalytics;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.feed.show.AdmobController;
import com.weltaria.game.feed.show.AdtimingController;
import com.weltaria.game.feed.show.DataController;
import com.weltaria.game.feed.show.DataViewController;
import com.weltaria.game.feed.show.HWController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class FeedAdsGame {
    public static final String TAG = "Feed " + FeedAdsGame.class.getSimpleName();
    /**
     * The request callback appends to this list, the lookups scan it by index, and removeAds
     * deletes from it.
     */
    private List<FeedAdsGameInfo> feedAdsList = Collections.synchronizedList(new ArrayList<>());
    private String locationId;
    private Context ctx;
    private GameAdsBtnType type;
    /**
     * Entry picked by the most recent matching canLoadAds call. It stays null until a match is
     * found, and showAds reads it.
     */
    private FeedAdsGameInfo info;
    /**
     * Used as the number of ads to request and, for the big and video slots, to derive the refill
     * threshold in checkList.
     */
    private int maxCount = 0;
    /**
     * Request state: 0 means never requested, 1 means a request is in flight, and 2 means the last
     * request finished, whether it succeeded or failed.
     */
    private int requestReslut = 0;
    /**
     * Read once at construction. When true, checkList never triggers a refill.
     */
    private boolean realTimeShow = false;

    public FeedAdsGame(String locationId, Context ctx,GameAdsBtnType type, int maxCount) {
        this.locationId = locationId;
        this.ctx = ctx;
        this.type = type;
        this.maxCount = maxCount;
        this.realTimeShow = GameActHelper.realTimeShowBigAds();
    }

    public void requestAds(){
        // ctx must be an Activity, because the cast throws otherwise.
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            UserApp.LogD(TAG, "requestAds ctx为空或者正在finishing");
            return;
        }
        if(locationId == null || locationId.length() == 0){
            UserApp.LogD(TAG, "requestAds locationId为空");
            return;
        }
        if(maxCount <= 0){
            UserApp.LogD(TAG,"requestAds 请求条数小于等于0");
            return ;
        }
        if(type == null){
            UserApp.LogD(TAG,"requestAds type为空");
            return ;
        }
        if(requestReslut == 1){
            UserApp.LogD(TAG,"正在请求，不重复请求");
            return ;
        }
        // Set before start so that a second call made while the request is pending is refused.
        // Both callbacks set it to 2, so a later request is allowed after either outcome.
        requestReslut = 1;
        final long startTime = System.currentTimeMillis();
        UserApp.LogD(TAG,"开始请求" + type.toString() + "广告,数量:" + maxCount);
        RequestFeedAdsGame requestAdsGame = new RequestFeedAdsGame(ctx);
        requestAdsGame.start(type, locationId, maxCount, new RequestFeedAdsGame.ReuqestFeedAdsGameDelegate() {
            @Override
            public void onRequestFeedAdSuccess(List<FeedAdsGameInfo> list) {
                // New entries are added to the old ones and do not replace them. Older entries
                // leave the list only through removeAds.
                feedAdsList.addAll(list);
                requestReslut = 2;
                UserApp.LogD(TAG,type.toString() + "广告请求成功，数量:" + list.size() + ",耗时：" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRequestFeedAdFail(String msg, int errCode) {
                requestReslut = 2;
                UserApp.LogD(TAG,type.toString() + "广告请求失败,msg:" + msg + ",code:" + errCode);
            }
        });
    }

    /**
     * Returns the showType of the first unused entry whose gameAdsId equals nativeId, or 0 when
     * the context is gone, the native-ad interval has not passed, or nothing matches. For example,
     * if the list holds id 3 already shown and then id 3 unused with showType 2, asking for 3
     * skips the first entry and returns 2.
     */
    public int canLoadAds(int scene, int nativeId){
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            UserApp.LogD(TAG, "ctx为空");
            return 0;
        }
        boolean canShowNative = AdsManagerTemplate.getInstance().canShowNative(ctx);
        if(!canShowNative){
            UserApp.LogD(TAG, "间隔时间不足，不展示广告");
            return 0;
        }
        // The select event is logged on every call that passes the two checks above. The show
        // event is logged only when a match is found.
        AdsAnalytics.EventAdsAnalyticsSelect(ctx, AdsManagerTemplate.ADSTYPE.NATIVE, scene + "_" + nativeId);
        int showType = 0;
        int size = feedAdsList.size();
        for (int index = 0; index < size; index++) {
            FeedAdsGameInfo info = feedAdsList.get(index);
            if(info == null){
                continue;
            }
            if(info.status.ordinal() != FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal()){
                continue;
            }
            if(info.gameAdsId == nativeId){
                showType = info.showType;
                // An entry with showType 0 does not stop the search, so a later entry with the
                // same id can still match.
                if(showType != 0){
                    this.info = info;
                    AdsAnalytics.EventAdsAnalyticsShow(ctx, AdsManagerTemplate.ADSTYPE.NATIVE, scene + "_" + nativeId);
                    break;
                }
            }
        }
        // Every failed lookup gives checkList a chance to refill the pool.
        if(showType == 0){
            checkList();
        }
        return showType;
    }

    /**
     * Renders the entry stored by the last matching canLoadAds, so canLoadAds has to come first.
     * The lookup does not use nativeId.
     */
    public void showAds(int nativeId, ViewGroup container, FeedAdsGameRectUtils rect, FeedAdsGameColorUtil color){
        if(info == null){
            UserApp.LogE(TAG, "游戏load返回0时，不能addView");
            return ;
        }
        UserApp.LogD(TAG, "即将展示" + info.gameAdsId + "号广告");
        // pick the controller by ad type, and for admob-style views by ad company
        (info.type.equals(FeedAdsType.DATA) ? new DataController()
                : info.type.equals(FeedAdsType.DATA_VIEW) ? new DataViewController()
                : info.type.equals(FeedAdsType.DATA_VIEW_ADMOB)
                ? info.company.equalsIgnoreCase("adtiming") ? new AdtimingController()
                : info.company.equalsIgnoreCase("huawei") ? new HWController() : new AdmobController() : null)
                .showAds(ctx, container, info, rect, color);
    }

    public void removeAds(int nativeId, ViewGroup container){
        UserApp.LogD(TAG,String.format("移除%d号广告", nativeId));
        if(nativeId > 0) {
            int size = feedAdsList.size();
            for (int index = 0; index < size; index++) {
                FeedAdsGameInfo info = feedAdsList.get(index);
                if(info == null){
                    continue;
                }
                // Only a shown entry (neither unused nor closed) with the id is closed and removed.
                if ((info.status.ordinal() != FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal() &&
                        info.status.ordinal() != FeedAdsGameInfo.GameAdsStatus.CLOSE.ordinal())
                        && info.gameAdsId == nativeId) {
                    // The close is tracked on the container before the entry leaves the list.
                    info.trackClose(container);
                    feedAdsList.remove(info);
                    break;
                }
            }
        }

         // Runs even when nativeId is 0 or less, or when no entry was removed.
         checkList();
    }

    /**
     * Makes a tap anywhere on the container report a click on trackView. Any earlier click
     * listener on the container is replaced.
     */
    public void addAdsClickListener(FeedAdsGameInfo info, ViewGroup container, ViewGroup trackView) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApp.LogD(TAG,String.format("点击%d号广告", info.index));
                info.trackClick(trackView);
            }
        });
    }

    /**
     * Posts the refill check to the UI thread, so requestAds also runs there when the check
     * passes.
     */
    private void checkList(){
        if(realTimeShow){
            UserApp.LogD(TAG, "checkList HW，直接返回");
            return ;
        }
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            UserApp.LogD(TAG, "checkList ctx为空");
            return;
        }
        if(type == null){
            UserApp.LogD(TAG,"checkList type为空");
            return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int size = feedAdsList.size();
                int unshownCount = 0;
                for (int index = 0; index < size; index++) {
                   FeedAdsGameInfo info =  feedAdsList.get(index);
                    if(info == null){
                        continue;
                    }
                   // Only entries never handed out count toward the remaining stock.
                   if(info.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal()){
                        unshownCount ++;
                    }
                }
                int saveCount = 0;
                if(type.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal() || type.ordinal() == GameAdsBtnType.OVER_SCENE_VIDEO.ordinal()){
                    // With the maxCount of 2 used for these slots, saveCount is 1, so a refill
                    // starts while one unused ad still remains. Other slots keep saveCount 0 and
                    // refill only when none are left.
                    saveCount = maxCount-1;
                }
                UserApp.LogD(TAG,String.format("%s位置核对广告,未展示%d条，保持最少:%d, 最大需要%d条,广告请求状态:%d",
                        type.toString(), unshownCount, saveCount, maxCount, requestReslut));
                // requestAds refuses state 1 anyway. This check only skips the call.
                if(unshownCount <= saveCount && requestReslut != 1) {
                    requestAds();
                }
            }
        });
    }

}
