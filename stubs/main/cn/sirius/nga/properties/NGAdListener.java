// Stand-in for the NGA ad SDK: the callbacks that every ad kind's listener gets. Each listener
// interface of the SDK extends this one.
package cn.sirius.nga.properties;

public interface NGAdListener {
	void onRequestAd();

	<T extends NGAdController> void onReadyAd(T controller);

	void onErrorAd(int code, String message);

	void onShowAd();

	void onCloseAd();

	void onClickAd();
}
