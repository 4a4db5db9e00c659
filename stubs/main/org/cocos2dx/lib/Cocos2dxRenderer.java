/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxRenderer (the engine is not
 * available here). The engine passes key events to the game, which asks for the exit through
 * Cocos2dxActivity.showExitGameStatic when the back key is released; this renderer does the same
 * for the game until the director has ended.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.view.KeyEvent;

public class Cocos2dxRenderer {
	private static final String TAG = Cocos2dxRenderer.class.getSimpleName();

	private boolean mDirectorEnded = false;

	public void handleKeyDown(final int keyCode) {
		Log.d(TAG, "key down " + keyCode);
	}

	/**
	 * The game acts on the release, so a held back key, which repeats its key down, asks only once.
	 */
	public void handleKeyUp(final int keyCode) {
		Log.d(TAG, "key up " + keyCode);
		if (mDirectorEnded) {
			return;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Cocos2dxActivity.showExitGameStatic();
		}
	}

	void handleDirectorEnd() {
		mDirectorEnded = true;
	}
}
