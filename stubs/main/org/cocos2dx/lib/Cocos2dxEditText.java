/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxEditText (the engine is not
 * available here): the edit text that lies under the GL view and takes the game's text input.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {

	public Cocos2dxEditText(final Context context) {
		super(context);
	}
}
