/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxVideoHelper (the engine is not
 * available here). In the engine the game's native side asks it to put video views into the
 * activity's layout; this game asks for none, so it only keeps the activity and the layout.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxVideoHelper {
	private static final String TAG = Cocos2dxVideoHelper.class.getSimpleName();

	private Cocos2dxActivity mActivity = null;
	private FrameLayout mLayout = null;

	public Cocos2dxVideoHelper(Cocos2dxActivity activity, FrameLayout layout) {
		mActivity = activity;
		mLayout = layout;
		Log.d(TAG, "video helper on " + mActivity.getClass().getSimpleName());
	}
}
