/*
 * Plain stand-in for the Cocos2d-x engine's Java class CocosPlayClient, the Cocos Play client (the
 * engine is not available here). In the engine it sets up the game when it runs inside
 * the Cocos Play runtime; here the game always runs as an installed app, so init only logs that.
 */
package com.chukong.cocosplay.client;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CocosPlayClient {
	private static final String TAG = CocosPlayClient.class.getSimpleName();

	public static void init(Cocos2dxActivity activity, boolean isDemo) {
		Log.d(TAG, "init " + activity.getClass().getSimpleName() + ", demo=" + isDemo
				+ ": not in the Cocos Play runtime");
	}
}
