// Stand-in for the NGA ad SDK: an interstitial (insert) ad request; the ad is drawn into the given
// container where there is one.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAdProperties {

	public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId, container);
	}

	public void setListener(NGAInsertListener listener) {
		setAdListener(listener);
	}

	@Override
	NGAdController newController(NGAdListener listener) {
		return new NGAInsertController(this, listener);
	}
}
