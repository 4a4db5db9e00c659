// Stand-in for the NGA ad SDK: a splash (welcome) ad request; the ad is drawn into the given
// container and shows itself as soon as it is ready.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAdProperties {

	public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
		super(activity, appId, posId, container);
	}

	public void setListener(NGAWelcomeListener listener) {
		setAdListener(listener);
	}

	@Override
	NGAdController newController(NGAdListener listener) {
		return new NGAWelcomeController(this, (NGAWelcomeListener) listener);
	}
}
