package com.weltaria.common;

import android.util.Log;

/**
 * 未捕获异常处理：上报错误后交给原来的默认处理器
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	static final String TAG = "DBT-AppExceptionHandler";
	private static AppExceptionHandler instance = null;

	private UserApp mApp = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	public static synchronized AppExceptionHandler getInstance() {
		if (instance == null) {
			instance = new AppExceptionHandler();
		}
		return instance;
	}

	public void init(UserApp app) {
		mApp = app;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init keeps the handler that was there before the first one.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String errInfo = "线程" + thread.getName() + "未捕获异常:" + Log.getStackTraceString(ex);
		UserApp.LogE(TAG, errInfo);
		try {
			BaseActivityHelper.reportError(mApp, errInfo);
		} catch (Throwable e) {
			// The previous handler must still get the exception when reporting fails.
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
