// Stand-in for the NGA ad SDK: a loaded banner. Each showAd puts the banner placeholder (320x50 dp)
// into the container if it is not there yet and reports the show; a banner stays until its
// container goes.
package cn.sirius.nga.properties;

public class NGABannerController extends NGAdController {

	private static final int COLOUR = 0xFF1565C0;

	NGABannerController(NGAdProperties properties, NGAdListener listener) {
		super(properties, listener);
	}

	public void showAd() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				showPlaceholder(COLOUR, 320, 50);
			}
		});
	}
}
