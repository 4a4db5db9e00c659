// Stand-in for the NGA ad SDK: a loaded rewarded video. It plays once: onShowAd, then
// onCompletedAd when it has played to its end, then onCloseAd.
package cn.sirius.nga.properties;

import android.view.ViewGroup;

public class NGAVideoController extends NGAdController {

	private static final int COLOUR = 0xFF6A1B9A;

	private final NGAVideoListener videoListener;

	NGAVideoController(NGAdProperties properties, NGAVideoListener listener) {
		super(properties, listener);
		videoListener = listener;
	}

	/**
	 * True between onReadyAd and showAd.
	 */
	public boolean hasCacheAd() {
		return cached;
	}

	public void showAd() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!cached) {
					return;
				}
				showPlaceholder(COLOUR, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						videoListener.onCompletedAd();
					}
				});
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						close();
					}
				});
			}
		});
	}
}
