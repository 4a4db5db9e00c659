// Stand-in for the NGA ad SDK: a loaded interstitial. It shows once (the placeholder goes into the
// container where there is one) and then closes.
package cn.sirius.nga.properties;

import android.view.ViewGroup;

public class NGAInsertController extends NGAdController {

	private static final int COLOUR = 0xFFC62828;

	NGAInsertController(NGAdProperties properties, NGAdListener listener) {
		super(properties, listener);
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
						close();
					}
				});
			}
		});
	}
}
