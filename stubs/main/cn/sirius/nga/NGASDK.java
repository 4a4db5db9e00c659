// Stand-in for the NGA ad SDK: the SDK object from NGASDKFactory. init reports success, and loadAd
// starts a request whose results come back to the properties' listener on the main looper.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.sirius.nga.properties.NGAdProperties;

public class NGASDK {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	NGASDK() {
	}

	/**
	 * The arguments ("appId", "debugMode") are taken as they are; the stand-in always starts, and
	 * reports it on the main looper.
	 */
	public void init(Activity activity, Map<String, Object> args, final InitCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.success();
			}
		});
	}

	public void loadAd(NGAdProperties properties) {
		properties.load();
	}

	public interface InitCallback {
		void success();

		void fail(Throwable throwable);
	}
}
