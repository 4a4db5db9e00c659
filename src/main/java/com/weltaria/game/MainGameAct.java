/*
 * Runs the main game activity on top of BaseAct. onCreate sets up the window, sharing, the
 * optional Bluetooth library and a receiver for system-dialog broadcasts, and the lifecycle
 * callbacks forward to the ad and pay manager singletons. Going to the background, through onStop
 * or the home-key broadcast, can lead to onHomeKeyEvent, which asks the ad manager for an
 * interstitial. Key presses are shared between the Cocos2d-x renderer and the static
 * isGameManageBackKey switch, and showExitGame picks one of three exit flows from config flags.
 * Camera and album requests store their callback and crop settings in fields first, so the later
 * permission or activity result can be routed back through CameraUtil.
 */
package com.weltaria.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.camera.CameraUtil;
import com.weltaria.common.camera.ComCheckPermission;
import com.weltaria.common.camera.ComImagePickBack;
import com.weltaria.common.exit.DBTExitDialog;
import com.weltaria.common.exit.DBTExitDialogListener;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FacebookLoginManager;
import com.weltaria.common.utils.FolderScreenUtils;
import com.weltaria.common.utils.NotchInScreen;
import com.weltaria.game.feed.FeedAdsGameUtils;
import com.weltaria.share.DBTShare;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainGameAct extends BaseAct {
	private static final String TAG = "MainGameAct";

	/**
	 * Read once in onCreate from the "isBluetoothGames" config value, default false; it decides
	 * whether BluetoothLibrary is initialized, fed activity results and disconnected on destroy.
	 */
	private boolean isBluetoothGames = false;
	/**
	 * Set by onStop when UserApp reports the app in the background, and cleared by the next
	 * onStart, which logs the return to the foreground.
	 */
	private boolean intoBackground = false;
	/**
	 * Makes the certification step in onWindowFocusChanged run at most once per activity instance,
	 * on the first gained focus.
	 */
	private boolean isGameCert = false;

	/**
	 * Callback from the latest checkCameraPermission or checkAlbumPermission call; a second check
	 * before the first result arrives replaces the first callback.
	 */
	private ComCheckPermission permissionBack;
	/**
	 * pickBack and the crop settings below are stored by requsetCameraAlbum and read back in
	 * onActivityResult when the picked image returns.
	 */
	private ComImagePickBack pickBack;
	private boolean isNeedCrop;
	private int aspectX;
	private int aspectY;

	/**
	 * Static, so it is shared by every instance; when true, onKeyDown consumes every key, back
	 * included, instead of passing non-volume keys to the superclass.
	 */
	public static boolean isGameManageBackKey = true;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the early return below so that the unconditional unregisterReceiver in
		// onDestroy always has a matching registration.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		// initMainAct returns true in this class; an override that returns false stops setup here,
		// after the receiver is already registered.
		if (!initMainAct()) {
			return;
		}
		BaseActivityHelper.setDisplayCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

		Configuration configuration = getResources().getConfiguration();
		// Full screen is left only on a notched screen in portrait orientation; landscape keeps
		// full screen.
		if (NotchInScreen.getInstance(this).hasNotchInScreen
				&& configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			BaseActivityHelper.quitFullScreen(this);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 初始化分享
		GameActHelper.initShareSDK(this);
		DBTShare.getInstance().init(this);

		// 隐藏底部导航栏
		BaseActivityHelper.hideVirtualNavigation(this);

		// This flag is read once here, so a config change takes effect only for a new activity
		// instance.
		isBluetoothGames = AdsContantReader.getAdsContantValueBool("isBluetoothGames", false);
		if (isBluetoothGames) {
			BluetoothLibrary.getInstance().init(this);
		}
		
		// 导航栏半透明
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

	}

	@Override
	protected void initControls() {
		super.initControls();
		// Created after super.initControls and initialized with this activity as the baseHelper.
		baseHelper = new GameActHelper();
		baseHelper.init(this);
	}

	protected boolean initMainAct() {
		// 获取屏幕参数，计算显示坐标、尺寸类
		BaseActivityHelper.initGameStatic(this);
		// 通知UserApp,mainact已创建
		UserApp.curApp().onAppStart();
		UserApp.curApp().setMainAct(this);
		return true;
	}

	public void removeWeclomeBg() {

	}

	/**
	 * Static, so it uses the Cocos2d-x context instead of an instance; it only logs and asks
	 * BaseActivityHelper to check for updates.
	 */
	public static void initGame() {
		UserApp.LogD("init Game");
		BaseActivityHelper.checkUpdate(Cocos2dxActivity.getContext());
	}

	@Override
	public void onStart() {
		super.onStart();
		if (intoBackground) {
			UserApp.LogD("HomeKey", "应用切入前台");
			intoBackground = false;
		}
		// Re-enables interstitials on every start; onStop reads this flag to decide whether going
		// to the background shows one.
		UserApp.setAllowShowInter(true);
		PayManagerTemplate.getInstance().onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdsManagerTemplate.getInstance().onResume();
		PayManagerTemplate.getInstance().resume();

		// 隐藏底部导航栏
		BaseActivityHelper.hideVirtualNavigation(this);

		GameActHelper.baiduStatisticsOnResume(this);

		// 重置nextdayStart时间
		BaseActivityHelper.onEventNextDayStart(this);
		FeedAdsGameUtils.getInstance().initVideoAds(this);
		// loadShowAd is the negation of realTimeShowBigAds: for example, true from
		// realTimeShowBigAds passes false to initGameOverBigAds.
		boolean loadShowAd = !GameActHelper.realTimeShowBigAds();
		FeedAdsGameUtils.getInstance().initGameOverBigAds(this, loadShowAd);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// 隐藏底部导航栏
			BaseActivityHelper.hideVirtualNavigation(this);
			// Only a local channel containing "cn" starts the certification check, but the flag is
			// set for every channel, so this branch runs once.
			if (!isGameCert) {
				if (UserApp.curApp().getChannelLocal().contains("cn")) {
					DBTClient.getManager(CertificationManager.class).startCheck(this);
				}
				isGameCert = true;
			}
		}
	}

	@Override
	public void onPause() {
		// Ads and pay are paused before super.onPause, the reverse of onResume, which resumes them
		// after super.onResume.
		AdsManagerTemplate.getInstance().onPause();
		PayManagerTemplate.getInstance().pause();

		GameActHelper.baiduStatisticsOnPause(this);

		super.onPause();

	}

	/*
	 * Activity onStop (接下来可能走onRestart (再走onStart)，也可能走onDestroy)
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Nothing happens unless UserApp.isBackground() is true at this stop.
		if (UserApp.isBackground()) {

			UserApp.LogD("HomeKey", "应用切入后台");
			intoBackground = true;
			boolean allowShowInter = UserApp.isAllowShowInter();
			// onStart sets this flag to true each time, so it is false here only if something set
			// it false since the last start; then no interstitial is asked for.
			if (!allowShowInter) {
				UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
			} else {
				UserApp.LogD("HomeKey", "即将显示插屏广告");
				onHomeKeyEvent();
			}
		}
	}

	/*
	 * Activity onDestroy
	 */
	@Override
	public void onDestroy() {
		// Disconnects only when the library was initialized in onCreate.
		if (isBluetoothGames) {
			BluetoothLibrary.getInstance().disconnect();
		}
		// Unregistered before super.onDestroy, pairing with the registration at the start of
		// onCreate.
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is offered to each handler in turn and none stops the others, so each must
		// ignore request codes it does not own.
		AdsManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
		PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
		if (isBluetoothGames) {
			BluetoothLibrary.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		// Uses the crop settings and pickBack saved by the last requsetCameraAlbum call.
		CameraUtil.onActivityResult(isNeedCrop, aspectX, aspectY, pickBack, MainGameAct.this, requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
		DBTClient.getManager(FacebookLoginManager.class).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AdsManagerTemplate.getInstance().onConfigurationChanged(this, newConfig);
		// The GL view is resized to the new configuration only on a folding-screen device.
		if (FolderScreenUtils.isFolderScreen()) {
			GameActHelper.updateGlViewSize(this);
		}
	}

	public void showExitGame() {
		// 主Act正在finishing,不显示
		if (isFinishing()) {
			return;
		}
		// ShowPayExit is checked first, so with both flags true the pay manager's exit wins over
		// the exit interstitial; with neither flag the built-in dialog is shown.
		if (AdsContantReader.getAdsContantValueBool("ShowPayExit", false)) {
			PayManagerTemplate.getInstance().exit(this);
		} else if (AdsContantReader.getAdsContantValueBool("ShowExitInterstitialAd", false)) {
			AdsManagerTemplate.getInstance().exitInterstitial();
		} else {
			final DBTExitDialog dialog = new DBTExitDialog(this, R.style.dbtPolicy_dialog_style);
			dialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming exit destroys ads and stops pay before dismissing the dialog and
					// exiting the app.
					AdsManagerTemplate.getInstance().onDestory();
					PayManagerTemplate.getInstance().stop();
					dialog.dismiss();
					UserApp.curApp().exitApp();
				}
			});
			// The dialog's onStart calls stopGame and its onStop calls startGame; both have empty
			// bodies in this class.
			dialog.setDialogListener(new DBTExitDialogListener() {

				@Override
				public void onStop() {
					startGame();
				}

				@Override
				public void onStart() {
					stopGame();
				}
			});
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UserApp.LogD("onKeyDown:" + event.getRepeatCount());
		// The back key always reaches the Cocos2d-x renderer first, whatever this method returns
		// below.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			((Cocos2dxActivity) Cocos2dxActivity.getContext()).mGLSurfaceView.mCocos2dxRenderer.handleKeyDown(keyCode);
		}

		// Both branches treat volume keys alike, changing the music stream and showing the system
		// volume UI; they differ only for other keys.
		if (isGameManageBackKey) {
			if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			} else {
				// Any other key, back included, is consumed here, so the superclass never sees it.
				return true;
			}
		} else {
			if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			} else {
				// With isGameManageBackKey false, keys other than volume go to the superclass.
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back key-up goes to the renderer, but unlike onKeyDown the event is always passed on to
		// the superclass too.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			((Cocos2dxActivity) Cocos2dxActivity.getContext()).mGLSurfaceView.mCocos2dxRenderer.handleKeyUp(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	public static void showCommentForResult(Activity activity) {
		// afterComment reaches native code only when showComment returns true.
		if (BaseActivityHelper.showComment(activity)) {
			UserGameHelper.afterComment();
		}
	}

	public static void showFeedback(Context activity) {
		BaseActivityHelper.showFeedback(activity);
	}

	private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// The "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS is matched against these strings,
		// ignoring case.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_ASSIST_KEY = "assist";
		String SYSTEM_RECENTAPPS_KEK = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Broadcasts with a missing or empty reason are ignored.
				if (!TextUtils.isEmpty(reason)) {
					UserApp.LogD(TAG, String.format("广播, action:%s, reason:%s", action, reason));

					if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY) == 0) {
						onHomeKeyEvent();
					} else if (reason.compareToIgnoreCase(SYSTEM_ASSIST_KEY) == 0) {
						// 长按HOME键
						onLongHomeKeyEvent();
					} else if (reason.compareToIgnoreCase(SYSTEM_RECENTAPPS_KEK) == 0) {
						// 多任务键（recent apps button）不做处理
					}
				}
			}
		}
	};

	/**
	 * Reached from both the home-key broadcast and onStop, so one trip to the background can ask
	 * for an interstitial along each path.
	 */
	public void onHomeKeyEvent() {
		// 插屏广告
		AdsManagerTemplate.getInstance().willShowInterstitial();
	}

	public void onLongHomeKeyEvent() {
		// 插屏广告
		AdsManagerTemplate.getInstance().willShowInterstitial();
	}

	public void onRecentAppsKeyEvent() {
		// 插屏广告
		AdsManagerTemplate.getInstance().willShowInterstitial();
	}

	/**
	 * Hooks called by the exit dialog listener in showExitGame.
	 */
	public void startGame() {
	}

	public void stopGame() {
	}

	public void delayInitThirtySDK() {

	}

	// 检查是否有摄像头权限
	public void checkCameraPermission(ComCheckPermission check) {
		// Saved before asking, so onRequestPermissionsResult can hand the answer to this callback.
		this.permissionBack = check;
		boolean camera = CameraUtil.checkPermissionToCamera(this, 9911);
		// A request is made only on API 23 and above with the permission missing. Otherwise the
		// current state goes to a non-null callback at once; for example, below API 23 check
		// receives the checkPermissionToCamera value directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !camera) {// 没有授权
			// 请求授权
			CameraUtil.requestPermissionsToCamera(this, 9911);
		} else if (check != null) {
			check.onPermissionResult(camera);
		}

	}

	// 检查是否有相册的读取权限
	public void checkAlbumPermission(ComCheckPermission check) {
		this.permissionBack = check;
		boolean album = CameraUtil.checkPermissionToAlbum(this, 9912);
		// Same flow as the camera check, with request code 9912 instead of 9911.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !album) {// 没有授权
			// 请求授权
			CameraUtil.requestPermissionsToAlbum(this, 9912);
		} else if (check != null) {
			check.onPermissionResult(album);
		}
	}

	public void requsetCameraAlbum(String type, boolean isNeedCrop, int aspectX, int aspectY, ComImagePickBack pickBack) {

		// These must be in place before the picker returns, since onActivityResult reads them; a
		// later call overwrites them.
		this.isNeedCrop = isNeedCrop;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.pickBack = pickBack;

		CameraUtil.requsetCameraAlbum(this, type);

	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// permissionBack is the callback from whichever permission check ran last.
		CameraUtil.onRequestCameraAlbumResult(MainGameAct.this, requestCode, permissions, grantResults, permissionBack);
	}

}
