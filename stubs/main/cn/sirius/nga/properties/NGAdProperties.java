// Stand-in for the NGA ad SDK: what one ad request is made of (activity, app id, position id and
// the container the ad is drawn into, where there is one) and the request itself. The stand-in
// serves every request from its own placeholder ad, so a request fails only when the device has no
// connected network, as a real ad service would.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

public abstract class NGAdProperties {

	static final int ERROR_NO_NETWORK = 1;

	final Activity activity;
	final String appId;
	final String posId;
	final ViewGroup container;
	private NGAdListener listener;

	NGAdProperties(Activity activity, String appId, String posId, ViewGroup container) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
		this.container = container;
	}

	void setAdListener(NGAdListener listener) {
		this.listener = listener;
	}

	abstract NGAdController newController(NGAdListener listener);

	/**
	 * The request that NGASDK.loadAd starts: onRequestAd, then onReadyAd with a controller whose ad
	 * is cached (or onErrorAd without a network), each delivered on the main looper.
	 */
	public void load() {
		final NGAdListener adListener = listener;
		NGAdController.MAIN.post(new Runnable() {
			@Override
			public void run() {
				adListener.onRequestAd();
			}
		});
		NGAdController.MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!isNetworkConnected()) {
					adListener.onErrorAd(ERROR_NO_NETWORK, "no network");
					return;
				}
				NGAdController controller = newController(adListener);
				controller.cached = true;
				adListener.onReadyAd(controller);
				controller.afterReady();
			}
		});
	}

	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
