/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxHelper (the engine is not available
 * here). It keeps the activity given to init, the activity-result listeners, and the game's
 * UserDefault values in the "Cocos2dxPrefsFile" SharedPreferences, as the engine does.
 * nativeDirectorEnd is a plain Java method here in place of the engine's native call.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
	private static final String TAG = Cocos2dxHelper.class.getSimpleName();
	// The preference file of the engine's UserDefault; GameActHelper reads and writes it too.
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static Activity sActivity = null;
	private static Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners =
			new LinkedHashSet<PreferenceManager.OnActivityResultListener>();

	public static void init(final Cocos2dxActivity activity) {
		sActivity = activity;
		Log.d(TAG, "init " + activity.getClass().getName());
	}

	public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
		return onActivityResultListeners;
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	/**
	 * Ends the director: the game's scene is gone, so the renderer of the current GL view takes
	 * no more input.
	 */
	public static void nativeDirectorEnd() {
		Log.d(TAG, "director end");
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null && glView.mCocos2dxRenderer != null) {
			glView.mCocos2dxRenderer.handleDirectorEnd();
		}
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(key, defaultValue);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, 0);
		return settings.getInt(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		SharedPreferences settings = sActivity.getSharedPreferences(PREFS_NAME, 0);
		settings.edit().putBoolean(key, value).commit();
	}

	public interface Cocos2dxHelperListener {
		void showDialog(final String pTitle, final String pMessage);

		void showHint(final String pTitle);

		void showEditTextDialog(final String pTitle, final String pMessage, final int pInputMode,
				final int pInputFlag, final int pReturnType, final int pMaxLength);

		void runOnGLThread(final Runnable pRunnable);
	}
}
