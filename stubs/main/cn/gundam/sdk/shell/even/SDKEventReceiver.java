// Stand-in for the UC game SDK (billing and sign-in): the base of a receiver of SDK events. A receiver declares
// methods marked @Subscribe(event = N); UCGameSdk calls them when event N happens.
package cn.gundam.sdk.shell.even;

public class SDKEventReceiver {
}
