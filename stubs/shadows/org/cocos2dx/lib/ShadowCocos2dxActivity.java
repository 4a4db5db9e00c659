/*
 * Stand-in for the Cocos2d-x engine's native side (test scope, a Robolectric shadow): the engine's
 * native getGLContextAttrs gives the game's GL context sizes, here 8-bit RGBA, 24-bit depth and an
 * 8-bit stencil. It extends ShadowActivity so the activity keeps Robolectric's own activity shadow.
 */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Cocos2dxActivity.class)
public class ShadowCocos2dxActivity extends ShadowActivity {

	/** red, green, blue, alpha, depth, stencil */
	@Implementation
	protected static int[] getGLContextAttrs() {
		return new int[] { 8, 8, 8, 8, 24, 8 };
	}
}
