// Stand-in for the UC game SDK (billing and sign-in): marks a method of an SDKEventReceiver as the handler of
// one SDK event (1 init done, 2 init failed, 7 pay done, 8 pay failed, 15 exit, 16 exit cancelled).
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}
