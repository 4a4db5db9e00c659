/*
 * Treats privacy as already accepted: showing the policy completes at once with code 1, and
 * agreement is always reported as true.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.policy.PrivacyDelegate;

@Keep
public class PrivacyManagerTest implements PrivacyManager {
    @Override
    public void showPrivacy(Context context, PrivacyDelegate policyDelegate) {
        // A null delegate is allowed and is simply skipped.
        if (policyDelegate != null) {
            policyDelegate.onComplete(1, "PrivacyManagerTest");
        }

    }

    @Override
    public boolean isAgreePrivacy() {
        return true;
    }
}
