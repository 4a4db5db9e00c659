// Stand-in for the NGA ad SDK: a loaded splash ad. It shows itself when ready, counts down its
// display time through onTimeTickAd once a second, then closes.
package cn.sirius.nga.properties;

import android.view.ViewGroup;

class NGAWelcomeController extends NGAdController {

	private static final int COLOUR = 0xFF2E7D32;
	private static final long SHOW_MILLIS = 3000;
	private static final long TICK_MILLIS = 1000;

	private final NGAWelcomeListener welcomeListener;

	NGAWelcomeController(NGAdProperties properties, NGAWelcomeListener listener) {
		super(properties, listener);
		welcomeListener = listener;
	}

	@Override
	void afterReady() {
		showPlaceholder(COLOUR, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (long left = SHOW_MILLIS; left > 0; left -= TICK_MILLIS) {
			final long millisUntilFinished = left;
			MAIN.postDelayed(new Runnable() {
				@Override
				public void run() {
					welcomeListener.onTimeTickAd(millisUntilFinished);
				}
			}, SHOW_MILLIS - left);
		}
		MAIN.postDelayed(new Runnable() {
			@Override
			public void run() {
				close();
			}
		}, SHOW_MILLIS);
	}
}
