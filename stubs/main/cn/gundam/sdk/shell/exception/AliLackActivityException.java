// Stand-in for the UC game SDK (billing and sign-in): thrown when the SDK is started without an Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

	public AliLackActivityException() {
		super("the SDK needs an Activity");
	}
}
