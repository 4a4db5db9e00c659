/*
 * Base ad-platform manager that turns game-side calls (show or hide banner, show interstitial,
 * video status and reward) into messages for a main-looper Handler, whose handleMessage passes
 * each one to an empty hook such as showBannerView, showInterstitalView or reloadVideo, or to
 * UserGameHelper. The handler exists only after startRquestAds, so message-posting calls made
 * earlier do nothing. An interstitial is shown only after willShowInterstitial sets a flag that
 * showInterstitial clears, so each setting of the flag allows one show. The splash path goes
 * willInitSplash, then the GDPR dialog when needed, then willShowSplash, which starts initSplash
 * or marks the WelcomeAct ready.
 */
package com.weltaria.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.GDPRDelegate;
import com.weltaria.common.managers.GDPRManager;
import com.weltaria.common.net.NetUtil;
import com.weltaria.game.UserGameHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@Keep
public class AdsManagerTemplate extends AdsManagerTemplateBase {
	public static boolean isNeedGetFource = true;
	//************************ TODO PUBLIC START *************************//

	/**
	 *   初始化广告平台
	 */
	public void initPlatform() {

	}
	
	/**
	 *  添加globalConfig平台
	 */
	public void initPlatform(List<Class<?>> list){
		
	}

	public void initAds(Context ctx) {
		saveInitTime(ctx);
	}

	public void initAds(Application application) {
		saveInitTime(application);
	}

	/**
	 *  开始请求广告
	 */
	public void startRquestAds(final Context ctx){
		// Every later show, hide and video call posts only through this handler, so it must be
		// built before them. It holds weak references to this manager and to ctx, so once either
		// is collected its messages are dropped. The steps below run in order: banner setup,
		// interstitial setup, video, then the combined load.
		handler = new MyHandler(this, ctx);

		// 先加载banner之前的准备
		willInitBanner(ctx);
		// 加载插屏之前的准备
		willInitInterstital(ctx);
		// 视频
		initVideo(ctx);
		// 加载banner和插屏
		initBannerAndInterstitial(ctx);
	}

	/**
	 * Set only by willInitSplash from isNoSplash(). If willShowSplash runs without it, the default
	 * false is used and initSplash is called.
	 */
	private static boolean isNoSplash;

	/**
	 * 开启开屏
	 */
	public void willShowSplash(Context ctx) {
		if (ctx == null || !(ctx instanceof WelcomeAct)) {
			UserApp.LogD("ctx为空，或者ctx不是继承自WelcomeAct");
			return;
		}
		WelcomeAct act = (WelcomeAct) ctx;

		if (act == null || act.isFinishing()) {
			UserApp.LogD("ctx关闭");
			return;
		}

		act.startProgressAnim();

		// With no splash, setting bIsInitReady to 1 lets the welcome screen go on without waiting
		// for a splash ad.
		if (!isNoSplash) {
			initSplash(act);
		} else {
			UserApp.LogD("没有开屏");
			act.bIsInitReady = 1;
		}
	}

	//通用开屏
	public void initSplash(Context ctx) {

	}

	/**
	 * 判断是否展示开屏
	 */
	public void willInitSplash(final Context ctx) {
		UserApp.LogD("将要初始化开屏");
		isNoSplash=isNoSplash();
		// ctx must be a WelcomeAct, because this cast runs before the type check in
		// willShowSplash.
		final WelcomeAct welcomeAct = (WelcomeAct)ctx;
		
		// An AppLocation of 0, which is also the default when the value is absent, skips GDPR and
		// goes straight to the splash. Any other value stops the progress animation while the GDPR
		// dialog is up.
		if(AdsContantReader.getAdsContantValueInt("AppLocation", 0) == 0){
			//无参数,默认不是欧盟
			willShowSplash(ctx);
			return;
		}
		
		welcomeAct.stopProgressAnim();
		
		DBTClient.getManager(GDPRManager.class)
		.showGDPRInLuncher(ctx, new GDPRDelegate() {
			
			@Override
			public void onComplete(int code, String errorString) {
				// Codes 0 (failure) and 1 (not an EU user) go through willShowSplash, so a splash
				// ad can still run. Codes 2, 3 and 4 restart the progress animation and call
				// initSuccess directly, skipping the splash. Any other code leaves the animation
				// stopped.
				if(code==0){
					UserApp.LogD("初始GDPR失败:" + errorString);
					willShowSplash(ctx);
				} else if(code==1){
					UserApp.LogD("GDPR请求成功，不是欧盟用户");
					//此情况说明不是欧盟用户，正常展示开屏
					willShowSplash(ctx);
				} else if(code==2){
					UserApp.LogD("GDPR请求成功，欧盟用户,用户选择同意协议内容");
					//此情况，只表明用户有操作协议，需要开始展示开屏
					welcomeAct.startProgressAnim();
					welcomeAct.initSuccess();
				} else if(code==3){
					UserApp.LogD("GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
					//此情况，只表明用户有操作协议，需要开始展示开屏
					welcomeAct.startProgressAnim();
					welcomeAct.initSuccess();
				} else if(code==4){
					UserApp.LogD("GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
					//此情况，只表明用户有操作协议，需要开始展示开屏
					welcomeAct.startProgressAnim();
					welcomeAct.initSuccess();
				}
				
			}
		});
	}

	/**
	 * 销毁开屏
	 */
	public void onDestroySplash(Context ctx) {
	}

	/**
	 * 初始化视频
	 */
	public void initVideo(Context ctx) {
		// 初始化视频
		if (VideoManagerTemplate.getInstance() != null) {
			VideoManagerTemplate.getInstance().initVideo(ctx);
		}
	}

	/**
	 * Set by showVideo and sent back as arg1 with the reward and reward-failed messages. A value
	 * of -1, which playVideo uses, suppresses both.
	 */
	protected int videoFlag = 0;// 视频的标示

	/**
	 * 播放视频
	 */
	public void showVideo(Context ctx, int flag) {
		this.videoFlag = flag;

		if (VideoManagerTemplate.getInstance() != null) {
			// The ctx argument is not used; the video is shown on the Cocos2dx activity context
			// instead.
			VideoManagerTemplate.getInstance().showVideo(Cocos2dxActivity.getContext(), flag);
		}
	}

	/**
	 * 返回视频是否准备好，可以播放
	 */
	public boolean isVideoReady(Context ctx) {
		return false;
	}

	/**
	 * 播放广告(视频插屏)
	 */
	public boolean playVideo(boolean isOnlyAdmodV,String gameName) {
		Context ctx = Cocos2dxActivity.getContext();
		// Checks a status of 2, the last value given to setVideoStatus. A video played with flag
		// -1 posts no reward callback. Failing that, a ready interstitial is used only when
		// isOnlyAdmodV is true, and isInterstitialReady returns false in this template.
		if (videoStatus == 2) {
			showVideo(ctx, -1);
			return true;
		} else if (isOnlyAdmodV && isInterstitialReady()) {
			showInterstitialStatic(gameName);
			return true;
		}

		return false;
	}

	/**
	 *向信息流平台请求数据
	 * @param logicPosition 逻辑版位信息
	 * @param fetchNum 期望请求的数量
	 * @param callback 数据返回的回调
	 */
	public void requestFeedAds(Context ctx,String logicPosition,int fetchNum,AdsFeedCallback callback){
		// Fails synchronously with code -1, so callback must not be null.
		callback.onRequestFeedAdFail("没有信息流",-1);
	}

	public interface AdsFeedCallback{
		/**
		 * 请求成功
		 * @param logicPosition 逻辑版位信息
		 * @param list 信息流数据列表
		 */
		void onRequestFeedAdSuccess(String logicPosition, List<FeedAdsInfo> list);

		/**
		 * 请求失败
		 * @param errorMsg 错误信息
		 * @param errorCode 错误码
		 */
		void onRequestFeedAdFail(String errorMsg,int errorCode);
	}

	/**
	 *  执行icback
	 */
	public void onResume() {
		// Each resume asks for the "home" interstitial, which appears only if willShowInterstitial
		// set the flag beforehand.
		showInterstitial("home");
		if (VideoManagerTemplate.getInstance() != null) {
			VideoManagerTemplate.getInstance().onResume();
		}
	}

	/**
	 *  执行ic pause
	 */
	public void onPause() {
		if (VideoManagerTemplate.getInstance() != null) {
			VideoManagerTemplate.getInstance().onPause();
		}
	}

	/**
	 *  执行onDestroy
	 */
	public void onDestory() {
		UserApp.LogD(adName, "onDestroy");
		if (handler != null) {
			// Removes every pending message, including delayed video retries. The handler is kept,
			// so later calls still queue messages.
			handler.removeCallbacksAndMessages(null);
		}
	}

	//************************ TODO PUBLIC END *************************//


	//************************ TODO BANNER START *************************//

	public static final int MSG_SHOW_BANENR = 0;
	public static final int MSG_HIDDEN_BANENR = 1;


	/**
	 *   显示banner
	 */
	public void showBanner(int gravity, boolean isOpenAnim) {
		if(isNoBanner()){
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "显示banner");
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHOW_BANENR;
			// The gravity travels in arg1 and is passed to showBannerView on the main thread.
			msg.arg1 = gravity;
			handler.sendMessage(msg);
		}
	}


	/**
	 *   隐藏banner
	 */
	public void hiddenBanner() {
		if(isNoBanner()){
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "隐藏banner");
			Message msg = handler.obtainMessage();
			msg.what = MSG_HIDDEN_BANENR;
			handler.sendMessage(msg);
		}
	}


	/**
	 *   初始化banner
	 */
	protected void initBanner(Context ctx) {
	}


	/**
	 *   显示adview
	 */
	protected void showBannerView(Context ctx, int gravity) {
	}


	/**
	 *   隐藏adview
	 */
	protected void hiddenBannerView(Context ctx) {
	}


	/**
	 * 开始初始化banner
	 */
	protected void willInitBanner(Context ctx) {
		if(isNoBanner()){
			return;
		}

		initBanner(ctx);
	}

	//************************ TODO BANNER END *************************//


	// ************************ TODO INTERSTITAL START ************************************/

	public static final int MSG_SHOW_INTERSTITAL = 2;
	public static final int MSG_HIDDEN_INTERSTITAL = 3;
	public static final int MSG_SHOW_SPLASH = 4;


	/**
	 *   展示插屏
	 */
	public void showInterstitial(String gameName) {
		if (isNoInterstitial()) {
			return;
		}

		// Clearing the flag after posting makes a second call do nothing until
		// willShowInterstitial sets it again. If handler is null, the flag stays set.
		if (willShowInterstital && handler != null) {
			UserApp.LogD(adName, "显示插屏");
			Message msg = handler.obtainMessage();
			msg.what = MSG_SHOW_INTERSTITAL;
			msg.obj = gameName;
			handler.sendMessage(msg);

			willShowInterstital = false;
		}
	}


	/**
	 * 展示插屏
	 */
	public void showInterstitialAtOnce(String gameName){
		// Sets the flag and posts in one step. Both calls return early when isNoInterstitial() is
		// true.
		willShowInterstitial();
		showInterstitial(gameName);
	}


	/**
	 *   隐藏插屏
	 */
	public void closeInterstitial() {
		if (isNoInterstitial()) {
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "关闭插屏");
			Message msg = handler.obtainMessage();
			msg.what = MSG_HIDDEN_INTERSTITAL;
			handler.sendMessage(msg);
		}
	}


	/**
	 * 初始化插屏
	 */
	protected void initInterstital(Context ctx) {
	}


	/**
	 * 显示插屏
	 */
	protected void showInterstitalView(Context ctx,String gameName){

	}

	/**
	 * 隐藏插屏
	 */
	protected void hiddenInterstitalView(Context ctx){

	}

	/**
	 * 准备初始化插屏
	 */
	protected void willInitInterstital(Context ctx) {
		if (isNoInterstitial()) {
			return;
		}

		initInterstital(ctx);
	}

	/**
	 * 加载插屏和banner
	 */
	public void initBannerAndInterstitial(Context ctx){

	}


    // 是否能显示插屏
    protected boolean willShowInterstital = false;
    /**
     * Written only by setVideoStatus and read by playVideo.
     */
    private int videoStatus = 0;

	/**
	 * Copies willShowInterstital at construction, when it is false, and nothing here updates it
	 * later.
	 */
	public boolean isOutside = willShowInterstital;
	// 是否能显示插屏
	protected boolean canShowIntertitial = false;

    public void willShowInterstitial() {
        if (isNoInterstitial()) {
            return;
        }
        UserApp.LogD(adName, "准备显示插屏");
        willShowInterstital = true;
    }

    public void exitInterstitial(){

	}

	protected boolean isInterstitialReady(){
		return false;
	}

	public boolean interstitialIsShow(){
    	return false;
	}

	// 静态插屏接口
	public static boolean interstitialIsReadyStatic(){
    	// Throws NullPointerException if getInstance returns null.
    	return getInstance().isInterstitialReady();
	}

	/**
	 * Runs only when no interstitial is ready. If the device reports a connection, a ping on the
	 * app thread pool checks real reachability off the main thread and logs how many milliseconds
	 * it took. Only a failed ping records the no-net and no-permission events. With no connection
	 * at all, the no-net event is recorded at once on the caller thread.
	 */
	private void onEventNoNet(final Context ctx, final String gameName){
		if(!isInterstitialReady()){
			if(NetUtil.isConnectingNet(ctx)){
				final long startTime = System.currentTimeMillis();

				UserApp.curApp().getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						boolean isConnectNet = NetUtil.isPingConnecting(null);
						UserApp.LogD(adName,"查询网络状态："+isConnectNet+",获取外网状态耗时："+(System.currentTimeMillis()-startTime));

						if(!isConnectNet){
							AdsAnalytics.EventAdsAnalyticsNoNet(ctx, ADSTYPE.INSERT,gameName);
							// 判断是否是无权限导致的网络无法连接
							AdsAnalytics.EventAdsAnalyticsNoNetPermission(ctx, ADSTYPE.INSERT,gameName);
						}
					}
				});
			}else {
				UserApp.LogD(adName,"查询网络状态-无网络连接");
				AdsAnalytics.EventAdsAnalyticsNoNet(ctx, ADSTYPE.INSERT,gameName);
			}
		}
	}

	// ************************ TODO INTERSTITAL END ************************************/


	// ************************ TODO VIDEO START ************************************/

	public static final int MSG_VIDEO_STATUS = 5;
	public static final int MSG_VIDEO_REWARD = 6;
	public static final int MSG_VIDEO_REWARD_FAILED = 7;
	public static final int MSG_VIDEO_RETRY = 8;

	/**
	 *  通用的视频事件监听.
	 * @param status 视频状态
	 */
	public void setVideoStatus(int status){
		// The status is stored before the isAllowShowVideo check, so playVideo sees it even when
		// no message is posted.
		videoStatus = status;
		if (!isAllowShowVideo()) {
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "视频状态:" + status);
			Message msg = handler.obtainMessage();
			msg.what = MSG_VIDEO_STATUS;
			msg.arg1 = status;
			handler.sendMessage(msg);
		}
	}
	
	public void trackVideo(int timeSecond){
		
	}

	/**
	 * 获取视频奖励
	 */
	public void videoReward(){
		// Flag -1 marks a video started by playVideo, which owes the game no reward callback.
		if(videoFlag == -1){
			return;
		}

		if (!isAllowShowVideo()) {
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "获取视频奖励");
			Message msg = handler.obtainMessage();
			msg.arg1 = videoFlag;
			msg.what = MSG_VIDEO_REWARD;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取视频奖励失败
	 */
	public void videoRewardFailed(){
		if(videoFlag == -1){
			return;
		}

		if (!isAllowShowVideo()) {
			return;
		}

		if (handler != null) {
			UserApp.LogD(adName, "获取视频奖励失败，中途退出");
			Message msg = handler.obtainMessage();
			msg.arg1 = videoFlag;
			msg.what = MSG_VIDEO_REWARD_FAILED;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 延时重新加载视频
	 * @param delay
	 */
	protected void reloadVideoDelay(long delay){
		if(!isAllowShowVideo()){
			return;
		}

		if(handler != null){
			Message msg = handler.obtainMessage();
			msg.what = MSG_VIDEO_RETRY;
			// The retry runs reloadVideo after delay milliseconds, unless onDestory removes it
			// first.
			handler.sendMessageDelayed(msg, delay);
		}
	}

	protected void reloadVideo(){

	}

	// ************************ TODO VIDEO END ************************************/

	/**
	 * 已废弃，始终返回false
	 */
	@Deprecated
	public boolean onBackPressed() {
		return false;
	}

	//对外开放的接口
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onConfigurationChanged(Context app, Configuration newConfig) {
	}
	
	//对外开放的接口
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}

	public void StarActPause(){

	}
	
	public void StarActResume(){
		
	}

	public enum TrackType {
		TRACK_DRAW,
		TRACK_SHOW,
		TRACK_CLOSE,
		TRACK_CLICK,
		TRACK_DOWN,
		TRACK_INSTALL,
		TRACK_OPEN
	}
	public void trackFeedAds(TrackType type, int posIndex, View view){

	}
	
	
	/**
	 * Looks up the subclass com.weltaria.ad.AdsManager by reflection on every call; returns null if
	 * it or its static getInstance is missing or fails, so callers must check for null.
	 */
	public static AdsManagerTemplate getInstance() {
		try {
			Class<?> cls = Class.forName("com.weltaria.ad.AdsManager");
			Method method = cls.getMethod("getInstance",new Class<?>[]{});
			return (AdsManagerTemplate)method.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	// ************************ TODO ADS 广告平台定义及广告数据统计 START *******************************************/

	public enum ADSTYPE{
		BANNER,				/**< banner类型 */
		INSERT,				/**< 插屏类型 */
		SPLASH,				/**< 开屏类型 */
		NATIVE,				/**< natvie类型 */
		NATIVE2,			/**< natvie2类型 */
		VIDEO				/**< video类型 */
	}

	// ************************ TODO ADS 广告平台定义及广告数据统计 END *******************************************/
	
	
	// ************************ TODO BASE START *************************************
	
	protected String adName = "ad platform";
	protected Handler handler = null;

	/**
	 * Static and holding only weak references, so queued messages do not keep the manager or
	 * activity alive. It uses the main looper, so hooks run on the UI thread whatever thread
	 * posted the message.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<AdsManagerTemplate> managerHold;
		private final WeakReference<Context> contextHold;


		public MyHandler(AdsManagerTemplate manager, Context ctx) {
			super(Looper.getMainLooper());

			managerHold = new WeakReference<AdsManagerTemplate>(manager);
			contextHold = new WeakReference<Context>(ctx);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops the message if either the manager or the context has been collected.
			if (managerHold.get() == null || contextHold.get() == null) {
				return ;
			}

			AdsManagerTemplate adManager = managerHold.get();
			Context activity = contextHold.get();

			switch (msg.what) {
				case MSG_SHOW_BANENR:
					UserApp.LogD(adManager.adName, "Banner:show");
					adManager.showBannerView(activity, msg.arg1);
					break;
				case MSG_HIDDEN_BANENR:
					UserApp.LogD(adManager.adName, "Banner:hidden");
					adManager.hiddenBannerView(activity);
					break;
				case MSG_SHOW_INTERSTITAL:
					String gameName = (String) msg.obj;
					UserApp.LogD(adManager.adName, "Intertital:show" + ", game:"+gameName);

					// Without the A/B test, canShowIntertitial decides, its result is stored in
					// the field, the "all" event is always recorded, and the "select" event, the
					// show and the no-net check follow only when showing is allowed. With the A/B
					// test, the view is shown with no check and no analytics.
					if(!BaseActivityHelper.isAdsABTest()){

						adManager.canShowIntertitial = adManager.canShowIntertitial(activity, gameName);
						// 进行埋点
						AdsAnalytics.EventAdsAnalyticsAll(activity, ADSTYPE.INSERT,gameName);
						if(adManager.canShowIntertitial){
							AdsAnalytics.EventAdsAnalyticsSelect(activity, ADSTYPE.INSERT,gameName);

							adManager.showInterstitalView(activity,gameName);
							// Runs after the show request, so a failed show still gets its network
							// cause recorded.
							adManager.onEventNoNet(activity, gameName);
						}

					}else {
						adManager.showInterstitalView(activity,gameName);
					}

					break;
				case MSG_HIDDEN_INTERSTITAL:
					UserApp.LogD(adManager.adName, "Intertital:hidden");
					adManager.hiddenInterstitalView(activity);
					break;
				case MSG_VIDEO_STATUS:
				{
					UserApp.LogD(adManager.adName, "Video:status=" + msg.arg1);
					// The status value from setVideoStatus goes unchanged to the game's video
					// button.
					UserGameHelper.setVideoButtonStatus(msg.arg1);
				}
					break;
				case MSG_VIDEO_REWARD:
				{
					UserApp.LogD(adManager.adName, "Video:reward");
					// arg1 is the videoFlag captured when the message was posted, not the current
					// field value.
					UserGameHelper.afterVideo(msg.arg1);
				}
					break;
				case MSG_VIDEO_REWARD_FAILED:
				{
					UserApp.LogD(adManager.adName, "Video:reward failed");
					UserGameHelper.afterVideoFailed(msg.arg1);
				}
					break;
				case MSG_VIDEO_RETRY:
					UserApp.LogD(adManager.adName, "Video:retry");
					// Calls the reload hook, which is empty in this template.
					adManager.reloadVideo();
					break;
			}
		}
	}

	// ************************ TODO BASE END *************************************
}
