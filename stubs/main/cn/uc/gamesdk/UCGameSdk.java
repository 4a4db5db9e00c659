// Stand-in for the UC game SDK (billing and sign-in). It takes no payment: every pay answers "pay failed"
// (event 8). initSdk answers "init done" (event 1) and exit answers "exit" (event 15). Events reach the
// registered receivers' @Subscribe(event = N) methods on the main thread.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";

	private static final int EVENT_INIT_SUCC = 1;
	private static final int EVENT_PAY_FAIL = 8;
	private static final int EVENT_EXIT = 15;

	private static UCGameSdk sdk = null;

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.d(TAG, "initSdk " + params);
		send(EVENT_INIT_SUCC, null);
	}

	public void pay(Activity activity, SDKParams params) {
		Log.d(TAG, "pay " + params + ": no payment can be made here");
		send(EVENT_PAY_FAIL, "not paid");
	}

	/**
	 * This stub answers event 15 at once with no dialog, unlike the UC SDK, whose exit first shows
	 * its own confirmation and answers 16 when the player cancels.
	 */
	public void exit(Activity activity, SDKParams params) {
		Log.d(TAG, "exit");
		send(EVENT_EXIT, "exit");
	}

	/**
	 * Delivers an event on the main thread to every registered receiver.
	 */
	void send(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
					deliver(receiver, event, arg);
				}
			}
		});
	}

	private static void deliver(SDKEventReceiver receiver, int event, Object arg) {
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscribe subscribe = m.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event) {
					continue;
				}
				m.setAccessible(true);
				try {
					if (m.getParameterTypes().length == 0) {
						m.invoke(receiver);
					} else {
						m.invoke(receiver, arg);
					}
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
