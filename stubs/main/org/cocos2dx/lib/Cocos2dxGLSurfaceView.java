/*
 * Plain stand-in for the Cocos2d-x engine's Java class Cocos2dxGLSurfaceView (the engine is not
 * available here). The engine runs the game on a GL render thread that needs a real surface, which
 * Robolectric never creates, so this view starts no render thread: it keeps the renderer and the
 * edit text, and runs the game's queued events in order on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static final String TAG = Cocos2dxGLSurfaceView.class.getSimpleName();

	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

	public Cocos2dxRenderer mCocos2dxRenderer;
	private Cocos2dxEditText mCocos2dxEditText;
	// Stands in for the render thread's event queue: posts run one after another in order.
	private final Handler mEventHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(final Context context) {
		super(context);
		this.setEGLContextClientVersion(2);
		this.setFocusableInTouchMode(true);
		Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	/**
	 * Kept for the key handling and the game's events; it is not handed to setRenderer, which would
	 * start the render thread.
	 */
	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
		this.mCocos2dxRenderer = renderer;
	}

	public void setCocos2dxEditText(final Cocos2dxEditText editText) {
		this.mCocos2dxEditText = editText;
	}

	@Override
	public void queueEvent(final Runnable r) {
		mEventHandler.post(r);
	}

	// GLSurfaceView.onResume and onPause resume and pause the render thread, which is not started
	// here, so they are not called.
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
	}
}
