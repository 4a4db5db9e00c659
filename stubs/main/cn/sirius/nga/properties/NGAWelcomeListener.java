// Stand-in for the NGA ad SDK: listener of a splash (welcome) ad, which also hears the countdown.
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
	void onTimeTickAd(long millisUntilFinished);
}
