/*
 * Declares the privacy-consent contract: show the policy with a completion delegate, and ask
 * whether the user has agreed.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.policy.PrivacyDelegate;

@Keep
public interface PrivacyManager {
    void showPrivacy(Context context, PrivacyDelegate policyDelegate);

    boolean isAgreePrivacy();
}
