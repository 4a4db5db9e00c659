/*
 * Android activity that hosts a Cocos2d-x game. On creation it loads native libraries, stores
 * itself in a static context and asks native code for GL context attributes. It then builds a
 * frame layout with an edit text under a GL surface view, and creates video and web view helpers
 * on that layout. Lifecycle calls go to Cocos2dxHelper and the surface view, dialogs and hints go
 * as messages to Cocos2dxHandler, and GL work is queued on the render thread. Static entry points
 * reach the current activity through the static context, and the inner chooser picks an EGL
 * configuration, falling back to fixed 16-bit formats.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chukong.cocosplay.client.CocosPlayClient;
import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class Cocos2dxActivity extends MainGameAct implements
		Cocos2dxHelper.Cocos2dxHelperListener {
	private static final String TAG = Cocos2dxActivity.class.getSimpleName();
	/**
	 * Set to the latest instance in onCreate and onNewIntent and never cleared here. Static
	 * helpers reach the activity only through it, and some cast it without a null check.
	 */
	private static Cocos2dxActivity sContext = null;
	public Cocos2dxGLSurfaceView mGLSurfaceView = null;
	/**
	 * Six values from native code in the order red, green, blue, alpha, depth, stencil; they must
	 * be set before init, whose onCreateView reads them.
	 */
	private int[] mGLContextAttrs = null;
	private Cocos2dxHandler mHandler = null;
	private Cocos2dxVideoHelper mVideoHelper = null;
	private Cocos2dxWebViewHelper mWebViewHelper = null;
	protected FrameLayout mFrameLayout = null;

	public static Context getContext() {
		return sContext;
	}

	public void setKeepScreenOn(boolean value) {
		final boolean newValue = value;
		// Posted to the UI thread so callers on other threads can use it; the surface view must
		// already exist from init.
		this.runOnUiThread(new Runnable() {
			public void run() {
				mGLSurfaceView.setKeepScreenOn(newValue);
			}
		});
	}

	/**
	 * 加载native库等平台初始化，交由GameActHelper处理。
	 */
	protected void onLoadNativeLibraries() {
		GameActHelper.onLoadNativeLibraries(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 应用跳转平台包初始化
		CocosPlayClient.init(this, false);

		// Native libraries must load before getGLContextAttrs, a native method, is called a few
		// lines below.
		this.onLoadNativeLibraries();

		Cocos2dxActivity.sContext = this;
		// Created before any showDialog, showEditTextDialog or showHint call, since all of them
		// send through it.
		this.mHandler = new Cocos2dxHandler(this);

		Cocos2dxHelper.init(this);

		this.mGLContextAttrs = getGLContextAttrs();
		// init creates mFrameLayout, so the helpers below must be built after it to receive a
		// non-null layout.
		this.init();

		if (this.mVideoHelper == null) {
			this.mVideoHelper = new Cocos2dxVideoHelper(this, mFrameLayout);
		}

		if (this.mWebViewHelper == null) {
			this.mWebViewHelper = new Cocos2dxWebViewHelper(mFrameLayout);
		}
	};

	@Override
	protected void onNewIntent(Intent newIntent) {
		// Repeats the whole onCreate setup, building a new layout and surface view. The helpers
		// are built again on the new layout.
		super.onNewIntent(newIntent);
		// 应用跳转平台包初始化
		CocosPlayClient.init(this, false);

		this.onLoadNativeLibraries();

		Cocos2dxActivity.sContext = this;
		this.mHandler = new Cocos2dxHandler(this);

		Cocos2dxHelper.init(this);

		this.mGLContextAttrs = getGLContextAttrs();
		this.init();

		this.mVideoHelper = new Cocos2dxVideoHelper(this, mFrameLayout);

		this.mWebViewHelper = new Cocos2dxWebViewHelper(mFrameLayout);
	};

	@Override
	public void onResume() {
		super.onResume();
		Cocos2dxHelper.onResume();

		// Resume the GLSurfaceView
		this.mGLSurfaceView.onResume();

		boolean isNeedGetFource = false;

		// read the optional AdsManager.isNeedGetFource flag by reflection
		try {
			// Reads a public static boolean by reflection, so this class runs whether or not the
			// ads class is present. A missing class or field, or a null or non-Boolean value,
			// lands in the catch and leaves the flag false.
			Class<?> adsManagerClass = Class.forName("com.weltaria.ad.AdsManager");
			Field field;

			field = adsManagerClass.getField("isNeedGetFource");
			Object isNeedGetFourceObj = field.get(adsManagerClass);
			isNeedGetFource = (Boolean) isNeedGetFourceObj;
		} catch (Exception e) {
			UserApp.LogD(TAG, "com.weltaria.ad.AdsManager.isNeedGetFource is not exist");
		}

		// When the flag is set, setFource gives the surface view focus again after a resume.
		if (isNeedGetFource) {
			setFource();
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		Cocos2dxHelper.onPause();

		// Pause the GLSurfaceView
		this.mGLSurfaceView.onPause();
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showDialog(final String pTitle, final String pMessage) {
		Message msg = new Message();
		// 1 goes with a DialogMessage; the codes 2 and 3 used below mark the edit box and the
		// hint, and Cocos2dxHandler decides how each is shown.
		msg.what = 1; // show dialog
		msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
		this.mHandler.sendMessage(msg);
	};

	@Override
	public void showEditTextDialog(final String pTitle,
			final String pContent, final int pInputMode,
			final int pInputFlag, final int pReturnType, final int pMaxLength) {
		Message msg = new Message();
		msg.what = 2; // show edit box dialog
		msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pContent,
				pInputMode, pInputFlag, pReturnType, pMaxLength);
		this.mHandler.sendMessage(msg);
	}

	@Override
	public void runOnGLThread(final Runnable pRunnable) {
		// Runs the task on the GL render thread, in order with the other queued events.
		this.mGLSurfaceView.queueEvent(pRunnable);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every listener registered with Cocos2dxHelper sees the result before the superclass
		// does.
		for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper
				.getOnActivityResultListeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void init() {

		// FrameLayout
		ViewGroup.LayoutParams framelayout_params =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setLayoutParams(framelayout_params);

		// Cocos2dxEditText layout
		ViewGroup.LayoutParams edittext_layout_params =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		// The edit text is added first, so the GL surface view added after it lies on top of it in
		// the FrameLayout.
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);

		// ...add to FrameLayout
		mFrameLayout.addView(edittext);

		// Cocos2dxGLSurfaceView
		this.mGLSurfaceView = this.onCreateView();
		FrameLayout.LayoutParams glsurfaceview_layout_params =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
		glsurfaceview_layout_params.gravity = Gravity.LEFT | Gravity.TOP;
		glsurfaceview_layout_params.leftMargin = 0;
		glsurfaceview_layout_params.topMargin = 0;
		mGLSurfaceView.setLayoutParams(glsurfaceview_layout_params);

		// ...add to FrameLayout
		mFrameLayout.addView(this.mGLSurfaceView);

		// On an emulator, the chooser set in onCreateView is replaced by a request for 8-bit RGBA,
		// 16-bit depth and no stencil; this happens before the renderer is attached.
		if (Cocos2dxActivity.isAndroidEmulator()) {
			this.mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		this.mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		this.mGLSurfaceView.setCocos2dxEditText(edittext);

		// Set framelayout as the content view
		setContentView(mFrameLayout);

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// Needs mGLContextAttrs already filled; a positive alpha size at index 3 makes the surface
		// translucent.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
				this);

		// translucent surface when alpha bits are requested
		if (this.mGLContextAttrs[3] > 0)
			glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		Cocos2dxEGLConfigChooser chooser = new Cocos2dxEGLConfigChooser(
				this.mGLContextAttrs);
		glSurfaceView.setEGLConfigChooser(chooser);

		return glSurfaceView;
	}

	private final static boolean isAndroidEmulator() {
		String model = Build.MODEL;
		Log.d(TAG, "model=" + model);
		String product = Build.PRODUCT;
		Log.d(TAG, "product=" + product);
		boolean isEmulator = false;
		// sdk, google_sdk and sdk_phone_x86 all count as emulators; a null product never does.
		if (product != null) {
			isEmulator = product.equals("sdk")
					|| product.contains("_sdk")
					|| product.contains("sdk_");
		}
		Log.d(TAG, "isEmulator=" + isEmulator);
		return isEmulator;
	}

	@Override
	public void showExitGame() {
		super.showExitGame();
	};

	public void backApp(String msg) {

		// Returns RESULT_OK with the text under the key msg, then closes through finishAct, which
		// skips the native shutdown that finish performs.
		Intent intent = new Intent();
		intent.putExtra("msg", msg);
		setResult(Activity.RESULT_OK, intent);

		((Cocos2dxActivity) getContext()).finishAct();
	}

	public static void showExitGameStatic() {
		// A fresh thread with its own Looper, so code in showExitGame that needs a Looper can run
		// off the UI thread. Looper.loop keeps the thread alive until that looper is quit, which
		// nothing here does.
		new Thread() {
			public void run() {
				Looper.prepare();
				((Cocos2dxActivity) getContext()).showExitGame();
				Looper.loop();
			}
		}.start();
	}

	public static void showFeedback() {
		try {
			// A null context is skipped and any exception is printed rather than thrown;
			// showCommentForResult, showHintStatic and showDialogStatic use the same guard.
			if (sContext != null) {
				MainGameAct.showFeedback(sContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showCommentForResult() {
		try {
			if (sContext != null) {
				MainGameAct.showCommentForResult(sContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showHintStatic(String pTitle) {
		try {
			if (sContext != null) {
				 sContext.showHint(pTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void showHint(String pTitle) {
		Message msg = new Message();
		msg.what = 3; // show toast hint
		// The title fills both fields of the DialogMessage; the message text is not used
		// separately for a hint.
		msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pTitle);
		this.mHandler.sendMessage(msg);
		
	};

	public static void showDialogStatic(String pTitle, String pMessage) {
		try {
			if (sContext != null) {
				sContext.showDialog(pTitle, pMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishAct() {
		// Only closes this activity; unlike finish, it neither ends the native director nor calls
		// doAppExit.
		super.finish();
		UserApp.LogD("退出游戏Act");
	}

	@Override
	public void finish() {
		super.finish();
		UserApp.LogD("退出App");
		try {
			// Failures in the native shutdown are printed, so doAppExit still runs.
			Cocos2dxHelper.nativeDirectorEnd();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserApp.curApp().doAppExit();
	}

	public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return this.mGLSurfaceView;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	public void setFource() {
		// Both focusable flags are set before requestFocus, which a non-focusable view refuses.
		if (!mGLSurfaceView.isFocused()) {
			mGLSurfaceView.setFocusable(true);
			mGLSurfaceView.setFocusableInTouchMode(true);
			mGLSurfaceView.requestFocus();

		}
	}
	
	


	/**
	 * Runs on the UI thread. The context is this activity, so finish() is the override above,
	 * which already ends the director and calls doAppExit; the lines after it call both once more.
	 */
	public static void exitGameView() {
		((Activity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UserApp.LogD("exit");
				((Activity) getContext()).finish();
				try {
					Cocos2dxHelper.nativeDirectorEnd();	
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserApp.curApp().doAppExit();
			}

		});
	}

	/**
	 * Posted to the UI thread because backApp sets the result and finishes the activity.
	 */
	public static void backAppStatic(final String msg) {
		((Activity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				((Cocos2dxActivity) getContext()).backApp(msg);
			}

		});
	}

	/**
	 * Source of mGLContextAttrs; it can only be called after onLoadNativeLibraries has loaded the
	 * library.
	 */
	private static native int[] getGLContextAttrs();
	
	/**
	 * Inner class bound to the activity; configAttribs holds the minimum red, green, blue, alpha,
	 * depth and stencil sizes.
	 */
	public class Cocos2dxEGLConfigChooser implements
			GLSurfaceView.EGLConfigChooser {

		protected int[] configAttribs;

		public Cocos2dxEGLConfigChooser(final int redSize, final int greenSize,
				final int blueSize, final int alphaSize, final int depthSize,
				final int stencilSize) {
			this.configAttribs = new int[] { redSize, greenSize, blueSize,
					alphaSize, depthSize, stencilSize };
		}

		public Cocos2dxEGLConfigChooser(int[] attribs) {
			this.configAttribs = attribs;
		}

		/**
		 * Returns the first config in array order whose depth, stencil and four colour sizes all
		 * meet the attribs passed in, or null. For example, a request of 5,6,5,0,0,0 accepts an
		 * 8,8,8,8 config with depth 24.
		 */
		public EGLConfig selectConfig(final EGL10 egl,
				final EGLDisplay display, final EGLConfig[] configs,final int[] attribs) {

			for (final EGLConfig config : configs) {
				// check depth and stencil sizes
				final int depth = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_DEPTH_SIZE, 0);
				final int stencil = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_STENCIL_SIZE, 0);
				if ((depth < attribs[4]) || (stencil < attribs[5])) {
					continue;
				}

				final int r = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_RED_SIZE, 0);
				final int g = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_GREEN_SIZE, 0);
				final int b = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_BLUE_SIZE, 0);
				final int a = this.findConfigAttrib(egl, display, config,
						EGL10.EGL_ALPHA_SIZE, 0);

				if ((r >= attribs[0]) && (g >= attribs[1])
						&& (b >= attribs[2]) && (a >= attribs[3]))
					return config;
			}
			return null;
		}

		private int findConfigAttrib(final EGL10 egl, final EGLDisplay display,
				final EGLConfig config, final int attribute,
				final int defaultValue) {

			final int[] value = new int[1];
			// A failed query yields defaultValue, 0 in every call here, so a missing attribute
			// passes only a minimum of 0.
			if (egl.eglGetConfigAttrib(display, config, attribute, value))
				return value[0];
			return defaultValue;
		}

		@Override
		public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
			final int[] num_config = new int[1];
			// This first call passes no array and only counts the configs, so the array below can
			// be sized to hold every one.
			if (!egl.eglGetConfigs(display, null, 0, num_config)) {
				Log.e("device_policy",
						"Can not select an EGLConfig for rendering.");
				return null;
			}

			final EGLConfig[] configs = new EGLConfig[num_config[0]];
			final int[] num_config_again = new int[1];
			final int[] requestedAttribs = this.configAttribs;
			// The requested sizes plus renderable type 4 form a key-value list that ends with
			// EGL_NONE.
			final int[] EGLattribs = new int[] { EGL10.EGL_RED_SIZE, requestedAttribs[0],
					EGL10.EGL_GREEN_SIZE, requestedAttribs[1], EGL10.EGL_BLUE_SIZE,
					requestedAttribs[2], EGL10.EGL_ALPHA_SIZE, requestedAttribs[3],
					EGL10.EGL_DEPTH_SIZE, requestedAttribs[4],
					EGL10.EGL_STENCIL_SIZE, requestedAttribs[5],
					EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE };

			egl.eglChooseConfig(display, EGLattribs, configs, num_config[0],
					num_config_again);
			// An alias of num_config_again, so the later fallback check reads the count written by
			// the fallback eglChooseConfig call.
			final int[] num_config_found = num_config_again;
			if (num_config_found[0] > 0) {
				// Filters the returned configs against the native attributes.
				return selectConfig(egl, display, configs,configAttribs);
			}

			// fallback without alpha: RGB565
			int[] defaultVal = new int[15];
			defaultVal[0] = EGL10.EGL_RED_SIZE;
			defaultVal[1] = 5;
			defaultVal[2] = EGL10.EGL_GREEN_SIZE;
			defaultVal[3] = 6;
			defaultVal[4] = EGL10.EGL_BLUE_SIZE;
			defaultVal[5] = 5;
			defaultVal[6] = EGL10.EGL_ALPHA_SIZE;
			defaultVal[7] = 0;
			defaultVal[8] = EGL10.EGL_DEPTH_SIZE;
			defaultVal[9] = 0;
			defaultVal[10] = EGL10.EGL_STENCIL_SIZE;
			defaultVal[11] = 0;
			defaultVal[12] = EGL10.EGL_RENDERABLE_TYPE;
			defaultVal[13] = 4; // EGL_OPENGL_ES2_BIT
			defaultVal[14] = EGL10.EGL_NONE;

			// fallback with alpha: RGBA4444
			int[] defaultValAlpha = new int[15];
			defaultValAlpha[0] = EGL10.EGL_RED_SIZE;
			defaultValAlpha[1] = 4;
			defaultValAlpha[2] = EGL10.EGL_GREEN_SIZE;
			defaultValAlpha[3] = 4;
			defaultValAlpha[4] = EGL10.EGL_BLUE_SIZE;
			defaultValAlpha[5] = 4;
			defaultValAlpha[6] = EGL10.EGL_ALPHA_SIZE;
			defaultValAlpha[7] = 4;
			defaultValAlpha[8] = EGL10.EGL_DEPTH_SIZE;
			defaultValAlpha[9] = 0;
			defaultValAlpha[10] = EGL10.EGL_STENCIL_SIZE;
			defaultValAlpha[11] = 0;
			defaultValAlpha[12] = EGL10.EGL_RENDERABLE_TYPE;
			defaultValAlpha[13] = 4; // EGL_OPENGL_ES2_BIT
			defaultValAlpha[14] = EGL10.EGL_NONE;

			int[] attribs;
			// With no alpha requested the fallback asks for RGB565, and with any alpha it asks for
			// RGBA4444, both without depth or stencil; selectConfig then checks against those
			// smaller sizes.
			if (configAttribs[3] == 0) {
				egl.eglChooseConfig(display, defaultVal, configs,
						num_config[0], num_config_again);
				attribs = new int[] { 5, 6, 5, 0, 0, 0 };
			} else {
				egl.eglChooseConfig(display, defaultValAlpha, configs,
						num_config[0], num_config_again);
				attribs = new int[] { 4, 4, 4, 4, 0, 0 };
			}
			if (num_config_found[0] > 0) {
				return selectConfig(egl, display, configs,attribs);
			}

			// Reached when even the fallback request matches no config.
			Log.e("device_policy",
					"Can not select an EGLConfig for rendering.");
			return null;

		}

	}
	// end of class Cocos2dxEGLConfigChooser

}
