// Stand-in for the NGA ad SDK: a banner ad request; the banner is drawn into the given container.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAdProperties {

	public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId, container);
	}

	public void setListener(NGABannerListener listener) {
		setAdListener(listener);
	}

	@Override
	NGAdController newController(NGAdListener listener) {
		return new NGABannerController(this, listener);
	}
}
