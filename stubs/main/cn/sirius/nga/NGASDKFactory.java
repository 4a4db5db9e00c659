// Stand-in for the NGA ad SDK: hands out the one SDK object of the process.
package cn.sirius.nga;

public class NGASDKFactory {

	private static NGASDK ngasdk;

	public static synchronized NGASDK getNGASDK() {
		if (ngasdk == null) {
			ngasdk = new NGASDK();
		}
		return ngasdk;
	}
}
