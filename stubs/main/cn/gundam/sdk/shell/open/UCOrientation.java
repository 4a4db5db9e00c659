// Stand-in for the UC game SDK (billing and sign-in): the screen orientation of the game.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	PORTRAIT
}
