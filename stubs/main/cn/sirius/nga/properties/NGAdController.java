// Stand-in for the NGA ad SDK: the loaded ad handed to onReadyAd. Showing it puts a plain
// placeholder (a solid box with the word "AD", one colour per ad kind) into the request's container
// where there is one; callbacks go out on the main looper.
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class NGAdController {

	static final Handler MAIN = new Handler(Looper.getMainLooper());

	final NGAdProperties properties;
	final NGAdListener listener;
	/**
	 * True from onReadyAd until the ad is shown.
	 */
	volatile boolean cached;
	private View placeholder;

	NGAdController(NGAdProperties properties, NGAdListener listener) {
		this.properties = properties;
		this.listener = listener;
	}

	/**
	 * Runs right after onReadyAd; only an ad that shows by itself (the splash) does anything here.
	 */
	void afterReady() {
	}

	/**
	 * Marks the ad as used, puts the placeholder into the container (width and height in dp, or
	 * MATCH_PARENT) and reports the show.
	 */
	void showPlaceholder(int colour, int widthDp, int heightDp) {
		cached = false;
		ViewGroup container = properties.container;
		if (container != null) {
			if (placeholder == null) {
				TextView view = new TextView(container.getContext());
				view.setText("AD");
				view.setTextColor(Color.WHITE);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundColor(colour);
				placeholder = view;
			}
			if (placeholder.getParent() == null) {
				float density = container.getResources().getDisplayMetrics().density;
				container.addView(placeholder, new ViewGroup.LayoutParams(toPx(widthDp, density), toPx(heightDp, density)));
			}
		}
		listener.onShowAd();
	}

	/**
	 * Takes the placeholder out of the container and reports the close.
	 */
	void close() {
		if (placeholder != null && placeholder.getParent() != null) {
			((ViewGroup) placeholder.getParent()).removeView(placeholder);
		}
		listener.onCloseAd();
	}

	private static int toPx(int dp, float density) {
		return dp < 0 ? dp : Math.round(dp * density);
	}
}
