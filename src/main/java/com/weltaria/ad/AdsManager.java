/*
 * Connects one ad network's SDK, reached through NGASDKFactory, to the AdsManagerTemplate contract
 * for splash, banner, interstitial and rewarded video ads. startRquestAds must run first: it
 * starts the SDK once from an Activity and saves the context that later callbacks use for reloads.
 * Each ad type builds a properties object, attaches one of the listener fields and calls loadAd.
 * The listeners store the returned controllers and flags, and the show methods read them. Closing
 * an ad or a failed load starts the next request from inside the listener, so each ad type keeps
 * itself loaded. Splash completion is signalled by setting bIsInitReady on the WelcomeAct that
 * started it.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.game.R;

import java.util.HashMap;

public class AdsManager extends AdsManagerTemplate {
	/**
	 * Single shared instance, created on demand by getInstance.
	 */
	private static AdsManager adsManager;	
	/**
	 * Saved by startRquestAds; the banner, interstitial and video listeners reload with it, so
	 * those reloads rely on startRquestAds having run.
	 */
	private Context ctx;
	/**
	 * Set by initSplash and cast to WelcomeAct in the splash listener, so initSplash must be given
	 * a WelcomeAct.
	 */
	private Context splashContext;
	/**
	 * True from an interstitial's onReadyAd until the next onRequestAd; isInterstitialReady and
	 * showInterstitalView read it.
	 */
	private boolean isIntertLoad = false;
	/**
	 * Multiplier for the interstitial retry delay: starts at 1, goes up on each error and is reset
	 * to 1 when an ad is ready.
	 */
	private int replacRequestCount;

	/**
	 * Full-screen layer added over the activity content; it holds adView at the bottom centre.
	 */
	private RelativeLayout bannarLayout;
	private RelativeLayout adView;
	/**
	 * Set only by the banner onReadyAd; showBannerView shows the banner when this is present and
	 * requests one when it is not.
	 */
	private NGABannerController bannerController;
	private NGAInsertController insertController;

	/**
	 * Set when a video is shown and cleared when the next one is requested; onCloseAd grants the
	 * reward only while it is set.
	 */
	private boolean isVideoReward;
	private NGAVideoController mVideoController;
	private NGASDK ngasdk;
	
	public AdsManager() {
		adName = "ali_ads";
		replacRequestCount = 1;
		isVideoReward = false;
	}
	
	/**
	 * Checks again inside the class lock, so two threads making the first call together still
	 * create only one instance.
	 */
	public static AdsManager getInstance() {
        if(adsManager == null){
        	synchronized(AdsManager.class){
        		if(adsManager == null){
        			adsManager = new AdsManager();
        		}
        	}
        }
        return adsManager;
    }

	@Override
    public void initAds(Context ctx) {
		super.initAds(ctx);
    }
	
	@Override
	public void initAds(Application application){
		super.initAds(application);
	}

    private NGASDK.InitCallback initCallback = new NGASDK.InitCallback() {
		@Override
		public void success() {
			UserApp.LogD(adName, "init success......");
		}
		@Override
		public void fail(Throwable throwable) {
			UserApp.LogD(adName, "init fail="+throwable);
		}
	};

	/**
	 * Starts the SDK at most once, with the same double check as getInstance. ctx must be an
	 * Activity because init is passed one, and the result arrives later at initCallback, which only logs
	 * it.
	 */
	private void initSDK(Context ctx) {
		if (ngasdk == null) {
			synchronized (AdsManager.class) {
				if (ngasdk == null) {
					UserApp.LogD(adName, "initSDK ctx 初始化开始...");

					ngasdk = NGASDKFactory.getNGASDK();
					HashMap<String, Object> args = new HashMap<>(); // 顺序任意
					args.put("appId", "YOUR_APP_ID");
					args.put("debugMode", false);
					ngasdk.init((Activity) ctx, args, initCallback);
				}
			}
		} 
	}

    @Override
    public void startRquestAds(Context ctx) {
		super.startRquestAds(ctx);
        // The SDK is started before ctx is saved, so the listeners later reload with the Activity
        // that started it.
        initSDK(ctx);

		this.ctx = ctx;

		UserApp.LogD(adName, "startRquestAds");
    }
    
    /**
     * 阿里一闪屏广告初始化
     */
    @Override
    public void initSplash(Context ctx){	
    	 super.initSplash(ctx);
    	 splashContext = ctx;
    	 UserApp.LogD(adName, "Splash:start request");
    	 // The container is found by id in the window's decor view, so the activity's layout must
    	 // contain alimama_layout_iv; the splash ad is drawn into it.
    	 Activity activity = (Activity)ctx;
    	 ViewGroup rootLayout = (ViewGroup)(activity.getWindow().getDecorView().findViewById(R.id.alimama_layout_iv));
    	 NGAWelcomeProperties properties = new NGAWelcomeProperties((Activity) ctx, "YOUR_APP_ID", "YOUR_SPLASH_POS_ID", rootLayout); // Activity activity, String appId, String codeId, ViewGroup spalshContainer
    	 properties.setListener(SplashAdListener);
    	 NGASDK ngasdk = NGASDKFactory.getNGASDK();
    	 ngasdk.loadAd(properties);
    }
    
    private NGAWelcomeListener SplashAdListener = new NGAWelcomeListener() {
    	// Records whether the user tapped the splash, which delays the ready signal on close.
    	private boolean isClick = false;
		
		@Override
		public void onTimeTickAd(long millisUntilFinished) {
			
		}
		
		@Override
		public void onShowAd() {
			UserApp.LogD(adName, "Splash:onShowAd");
		}
		
		@Override
		public void onRequestAd() {
			UserApp.LogD(adName, "Splash:onRequestAd");
		}
		
		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			UserApp.LogD(adName, "Splash:onReadyAd");
		}
		
		// A failed splash still sets bIsInitReady to 1, so the welcome screen does not wait on the
		// ad.
		@Override
		public void onErrorAd(int code, String message) {
			UserApp.LogD(adName, "Splash:onErrorAd errorCode:" + code + ", message:" + message);
			
			((WelcomeAct) splashContext).bIsInitReady = 1;
		}
		
		@Override
		public void onCloseAd() {
			UserApp.LogD(adName, "Splash:onCloseAd");
			// After a click the ready flag is set 1000 ms later; with no click it is set at once.
			if (isClick) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						 ((WelcomeAct) splashContext).bIsInitReady = 1;
					}
				}, 1000);
			}else {
				((WelcomeAct) splashContext).bIsInitReady = 1;
			}
		}
		
		@Override
		public void onClickAd() {
			isClick = true;
			UserApp.LogD(adName, "Splash:onClickAd");
		}
	};

    
	/**Banner*/
	private NGABannerListener BannerAdListener = new NGABannerListener() {
		
		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			UserApp.LogD(adName, "Banner onReadyAd ctx : " + ctx);
			// The controller is kept only while the activity is alive; a ready callback that
			// arrives after finish leaves the previous controller in place.
			if(ctx != null && !((Activity)ctx).isFinishing()){
				bannerController = (NGABannerController) controller;
			}
		}
		
		@Override
		public void onRequestAd() {
			UserApp.LogD(adName, "Banner onRequestAd");
		}
		
		@Override
		public void onErrorAd( int errorCode, String message) {
			UserApp.LogD(adName, "Banner onErrorAd errorCode:" + errorCode + ", message:" + message);
			
		}
		
		@Override
		public void onCloseAd() {
			UserApp.LogD(adName, "Banner onCloseAd");
			// Closing a banner at once requests a new one with the saved ctx.
			initBanner(ctx);
		}
		
		@Override
		public void onClickAd() {
			UserApp.LogD(adName, "Banner onClickAd");
		}
		
		@Override
		public void onShowAd() {
			UserApp.LogD(adName, "Banner onShowAd");
		
		}
		
	};
	
	@Override
    protected void initBanner(Context ctx) {
		super.initBanner(ctx);
		UserApp.LogD(adName, "Banner:start request");
		
		if(ctx != null && !((Activity)ctx).isFinishing()){
			 // Each call takes the previous layer out of its parent before making a new one, so
			 // repeated calls do not stack banner layers.
			 if (bannarLayout != null && bannarLayout.getParent() != null) {
				 ((ViewGroup) bannarLayout.getParent()).removeView(bannarLayout);
			 }
			 
	        bannarLayout = new RelativeLayout(ctx);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			layoutParams.addRule(
					RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			((Activity) ctx).addContentView(
					bannarLayout, layoutParams);
			
	        adView = new RelativeLayout(ctx);
	        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	        		RelativeLayout.LayoutParams.WRAP_CONTENT);
	        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if (bannarLayout.getChildCount() > 0) {
				bannarLayout.removeAllViews();
			}
			// The SDK is given adView as its container; adView is attached to the layer after
			// loadAd is called, and it sits wrap-content at the bottom centre.
			NGABannerProperties mProperties = new NGABannerProperties((Activity) ctx, "YOUR_APP_ID", "YOUR_BANNER_POS_ID", adView);
			mProperties.setListener(BannerAdListener);

			NGASDK ngasdk = NGASDKFactory.getNGASDK();
			ngasdk.loadAd(mProperties);
			
			bannarLayout.addView(adView, adViewParams);
		}
    }
	
	@Override
	protected void showBannerView(Context ctx, int gravity ) {
		super.showBannerView(ctx, gravity);
		UserApp.LogD(adName, "showBannerView");
		
		if(ctx != null && !((Activity)ctx).isFinishing()){
			// Showing needs both a ready controller and a layer; otherwise a new request starts,
			// and a later call can show it once onReadyAd has set the controller.
			if (bannerController != null && bannarLayout != null) {  
				bannerController.showAd();
				bannarLayout.setVisibility(View.VISIBLE);
	        } else {      
	        	initBanner(ctx);
	        }
		}
	}

	@Override
	protected void hiddenBannerView(Context ctx) {
		super.hiddenBannerView(ctx);
		UserApp.LogD(adName, "Banner:close");
		
		// Hiding only sets GONE; the controller and layer are kept, so showBannerView can show
		// them again without a reload.
		if(bannarLayout != null){
			bannarLayout.setVisibility(View.GONE);
		}
	}
	
	/**Insert*/
	private NGAInsertListener InsertAdListener = new NGAInsertListener() {
		@Override
		public void onCloseAd() {
			UserApp.LogD(adName, "Intertital:onCloseAd");
			// Clearing the controller before the new request makes showInterstitalView request an
			// ad rather than show the closed one.
			insertController =  null;
			initInterstital(ctx);
		}
		@Override
		public void onClickAd() {
			UserApp.LogD(adName, "Intertital:onClickAd");
		}
		@Override
		public void onErrorAd(int errorCode, String message) {
			UserApp.LogD(adName, "Intertital: onErrorAd errorCode:" + errorCode + ", message:" + message);
			insertController =  null;
			// The counter goes up before the delay is computed, so the first error waits 2*20000 =
			// 40000 ms, the second 60000 ms and the third 80000 ms, until onReadyAd resets it to
			// 1.
			replacRequestCount++;
			
			// Retry with a delay that grows with each failed request
			Handler handler = new Handler(){
				// Any message sent to this handler triggers the reload; the message fields are not
				// read.
				public void handleMessage(Message msg) {
					initInterstital(ctx);
				};
			};
			handler.sendEmptyMessageDelayed(6, replacRequestCount*20000);
		}
		@Override
		public void onRequestAd() {
			// A new request marks the interstitial not ready until onReadyAd.
			isIntertLoad = false;
			UserApp.LogD(adName, "Intertital:onRequestAd");
		}
		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			insertController = (NGAInsertController) controller;
			replacRequestCount = 1;
			isIntertLoad = true;
			
			UserApp.LogD(adName, "Intertital:onReadyAd");
		}
		@Override
		public void onShowAd() {
			UserApp.LogD(adName, "Intertital:onShowAd");
		}
	};

	@Override
    protected void initInterstital(Context ctx) {
		super.initInterstital(ctx);
		UserApp.LogD(adName, "Intertital:start request");

		// The interstitial is given a null container, unlike the banner and splash.
		NGAInsertProperties mProperties = new NGAInsertProperties((Activity)ctx, "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID", null);
		mProperties.setListener(InsertAdListener);
		NGASDK ngasdk = NGASDKFactory.getNGASDK();
		ngasdk.loadAd(mProperties);
    }
    
    @Override
	protected boolean isInterstitialReady() {
		// Readiness comes from the flag alone, not from whether insertController is set.
		return isIntertLoad;
	}
    
	@Override
    protected void showInterstitalView(Context ctx, String gameName) {
		super.showInterstitalView(ctx, gameName);
		UserApp.LogD(adName, "Intertital insertController : " + insertController);
		// With no controller, or a controller whose ad is not loaded, this only starts a request
		// and shows nothing; the caller must call again after onReadyAd.
		if (insertController == null) {
			initInterstital(ctx);
		} else {
			UserApp.LogD(adName, "Intertital isIntertLoad : " + isIntertLoad);
			if (isIntertLoad) {
				insertController.showAd();
			} else {
				initInterstital(ctx);
			}
		}
        
    }

	@Override
	public void exitInterstitial() {

	}

	@Override
    protected void hiddenInterstitalView(Context ctx) {
		super.hiddenInterstitalView(ctx);
    }
	
	/**Video*/
    private NGAVideoListener mAdListener = new NGAVideoListener() {
		@Override
		public void onShowAd() {
			UserApp.LogD(adName, "Video onShowAd");
		}
		
		@Override
		public void onRequestAd() {
			UserApp.LogD(adName, "Video onRequestAd");
			isVideoReward = false;
		}
		
		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			UserApp.LogD(adName, "Video onReadyAd");
			mVideoController = (NGAVideoController)controller;
			// Reports status 2 to the template once a video is ready and 1 on an error.
			setVideoStatus(2);
		}
		
		@Override
		public void onErrorAd(int code, String message) {
			UserApp.LogD(adName, "Video onErrorAd code=" + code);
			setVideoStatus(1);
			// Retries after 5 * 1000 = 5000 ms through the template's delayed reload.
			reloadVideoDelay(5 * 1000);
		}
		
		@Override
		public void onCompletedAd() {
			UserApp.LogD(adName, "Video onCompletedAd");
			// The reward depends on the video having played to its end.
			isVideoReward = true;
		}
		
		@Override
		public void onClickAd() {
			UserApp.LogD(adName, "Video onClickAd");
		}
		
		@Override
		public void onCloseAd() {
			UserApp.LogD(adName, "Video onCloseAd");
			
			// The flag is not cleared here; it is cleared by onRequestAd when reloadVideo starts
			// the next request.
			if (isVideoReward) {
				videoReward();
			} else {
				videoRewardFailed();
			}
			reloadVideo();
		}
	};
	
    
    @Override
    public void initVideo(Context ctx) {
    	super.initVideo(ctx);
        UserApp.LogD(adName, "initVideo");
        
        // Each call starts a new load; mVideoController is replaced only when onReadyAd delivers
        // the new one.
        NGAVideoProperties properties = new NGAVideoProperties((Activity) ctx, "YOUR_APP_ID", "YOUR_VIDEO_POS_ID");
        properties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

	public boolean isVideoReady(Context ctx){
		// Ready only when a controller exists and reports a cached ad; the ctx argument is not
		// used.
		return (mVideoController != null && mVideoController.hasCacheAd());
	}
    
    @Override
    public void setVideoStatus(int status) {
    	super.setVideoStatus(status);
    }

	protected void reloadVideoDelay(long interval) {
		super.reloadVideoDelay(interval);
	}

	protected void reloadVideo() {
		super.reloadVideo();
		// Reloads with the saved ctx from startRquestAds, not with the context of the last
		// showVideo call.
		initVideo(ctx);
	}

    @Override
    public void showVideo(Context ctx,int videoFlag) {
    	super.showVideo(ctx,videoFlag);
    	UserApp.LogD(adName, "showVideo mVideoController : "+mVideoController);
        // With no cached ad, nothing beyond the template call happens; videoFlag is only passed on
        // to the template.
        if(mVideoController != null && mVideoController.hasCacheAd()) {
        	mVideoController.showAd();
        }
    }
	
	/**
	 * This method and the lifecycle overrides below only pass their calls on to AdsManagerTemplate
	 * and add no network-specific behaviour.
	 */
	@Override
	public void requestFeedAds(Context ctx,String logicPosition,int fetchNum,AdsFeedCallback callback){
		super.requestFeedAds(ctx,logicPosition,fetchNum,callback);
	}
	
	@Override
	public void trackFeedAds(TrackType trackType, int posIndex,View view){
		super.trackFeedAds(trackType, posIndex, view);
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		super.onConfigurationChanged(context, newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onDestory() {
		super.onDestory();
	}
}
