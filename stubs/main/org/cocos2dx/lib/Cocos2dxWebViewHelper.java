/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxWebViewHelper (the engine is not
 * available here). In the engine the game's native side asks it to put web views into the
 * activity's layout; this game asks for none, so it only keeps the layout.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
	private static final String TAG = Cocos2dxWebViewHelper.class.getSimpleName();

	private FrameLayout mLayout = null;

	public Cocos2dxWebViewHelper(FrameLayout layout) {
		mLayout = layout;
		Log.d(TAG, "web view helper, layout children: " + mLayout.getChildCount());
	}
}
