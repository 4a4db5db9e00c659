// Stand-in for the NGA ad SDK: a rewarded video ad request; a video plays full screen, so it has
// no container.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAdProperties {

	public NGAVideoProperties(Activity activity, String appId, String posId) {
		super(activity, appId, posId, null);
	}

	public void setListener(NGAVideoListener listener) {
		setAdListener(listener);
	}

	@Override
	NGAdController newController(NGAdListener listener) {
		return new NGAVideoController(this, (NGAVideoListener) listener);
	}
}
