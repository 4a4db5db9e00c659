package com.weltaria.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.R;

/**
 * Shares the app's message through the system's share chooser, from the game activity given to
 * init.
 */
public class DBTShare {
	private static final String TAG = "DBT-DBTShare";

	/**
	 * Code handed to the callback when the share chooser was shown, the same code the system share
	 * of GameActHelper reports.
	 */
	private static final int SHARE_BY_SYSTEM = 0;

	private static DBTShare instance = null;

	private MainGameAct mAct = null;

	public interface ShareCallback {
		void callback(int code);
	}

	public static synchronized DBTShare getInstance() {
		if (instance == null) {
			instance = new DBTShare();
		}
		return instance;
	}

	public void init(MainGameAct act) {
		mAct = act;
	}

	public void shareApp(String shareMsg, ShareCallback callback) {
		if (mAct == null) {
			UserApp.LogD(TAG, "分享未初始化");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mAct.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		try {
			mAct.startActivity(Intent.createChooser(intent, mAct.getString(R.string.share_title)));
		} catch (ActivityNotFoundException e) {
			UserApp.LogD(TAG, "没有可以分享的应用");
			return;
		}
		UserApp.LogD(TAG, "分享:" + shareMsg);
		if (callback != null) {
			callback.callback(SHARE_BY_SYSTEM);
		}
	}
}
