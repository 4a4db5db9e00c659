// Stand-in for the NGA ad SDK: listener of a rewarded video ad, which also hears when the video
// has played to its end.
package cn.sirius.nga.properties;

public interface NGAVideoListener extends NGAdListener {
	void onCompletedAd();
}
