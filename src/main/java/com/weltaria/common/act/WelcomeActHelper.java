/*
 * Runs the startup screen's wait on a main-thread Handler. init either posts the splash start or,
 * with no ad manager, runs the app tasks and starts polling at once. One Runnable reposts itself
 * every 100 ms and adds to the elapsed time until the screen is ready or 10000 ms pass. mRunning
 * keeps at most one post pending, and destoryProgressAnim clears mAct so later starts do nothing.
 */
package com.weltaria.common.act;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.UserApp;

/**
 * 启动页的进度：开屏开始后每隔PROGRESS_STEP毫秒检查一次，开屏结束（bIsInitReady为1）并且启动任务
 * 都完成时进入游戏（initSuccess），进度走满PROGRESS_MAX_TIME毫秒仍未完成时initFail。
 * 进度只在运行时计时，stopProgressAnim暂停，startProgressAnim继续，destoryProgressAnim结束。
 */
public class WelcomeActHelper {
	public static final String TAG = "DBT-WelcomeActHelper";
	private static final int PROGRESS_STEP = 100;
	private static final int PROGRESS_MAX_TIME = 10000;

	private WelcomeAct mAct;
	private Handler mHandler;
	/**
	 * Elapsed polling time, not reset on stop. For example, 3000 ms counted before a pause leaves
	 * 7000 ms after resuming.
	 */
	private int mProgressTime = 0;
	private boolean mRunning = false;

	private Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			onProgress();
		}
	};

	public void init(final WelcomeAct act) {
		UserApp.LogD(TAG, "init");
		mAct = act;
		mHandler = new Handler(Looper.getMainLooper());
		final AdsManagerTemplate adsManager = AdsManagerTemplate.getInstance();
		if (adsManager != null) {
			// 开屏开始时由willShowSplash调用startProgressAnim，GDPR弹框期间进度暂停。
			// 权限已全部授予时init在onCreate里、布局之前运行，开屏要在布局设置之后才有容器，所以post
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					adsManager.willInitSplash(act);
				}
			});
		} else {
			UserApp.LogD(TAG, "没有广告管理器,不展示开屏");
			act.initAppTask();
			startProgressAnim();
		}
	}

	public void startProgressAnim() {
		// Returns before init, after destoryProgressAnim (mAct is null in both cases), or while a
		// post is already pending, so a double start does not double the polling rate.
		if (mAct == null || mRunning) {
			return;
		}
		mRunning = true;
		mHandler.postDelayed(mProgressTask, PROGRESS_STEP);
	}

	public void stopProgressAnim() {
		if (!mRunning) {
			return;
		}
		mRunning = false;
		mHandler.removeCallbacks(mProgressTask);
	}

	public void destoryProgressAnim() {
		stopProgressAnim();
		mAct = null;
	}

	private void onProgress() {
		// Kept in a local because destoryProgressAnim below sets mAct to null before initSuccess
		// or initFail is called on it.
		WelcomeAct act = mAct;
		mProgressTime += PROGRESS_STEP;
		if (act.bIsInitReady == 1 && UserApp.curApp().checkAllTaskComplate()) {
			UserApp.LogD(TAG, "启动完成,用时:" + mProgressTime + "ms");
			// Stopping first clears mRunning and mAct, so the loop ends and any later
			// startProgressAnim returns at once.
			destoryProgressAnim();
			act.initSuccess();
		} else if (mProgressTime >= PROGRESS_MAX_TIME) {
			UserApp.LogD(TAG, "启动超时,bIsInitReady:" + act.bIsInitReady);
			destoryProgressAnim();
			act.initFail();
		} else {
			mHandler.postDelayed(mProgressTask, PROGRESS_STEP);
		}
	}
}
