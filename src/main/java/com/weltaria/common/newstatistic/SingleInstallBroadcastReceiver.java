/*
 * Reads the "referrer" string extra from each broadcast it receives and forwards a non-null value
 * to the agent's updateInstallReferrerString. Any error while reading the extra is logged and
 * treated as no referrer. If the agent is not yet initialized, the agent logs and drops the value.
 */
package com.weltaria.common.newstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltaria.common.newstatistic.utils.NDLog;

@Deprecated
public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NDStatistics.SingleInstallBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String referrerString = null;
            try {
                referrerString = intent.getStringExtra("referrer");
            } catch (Throwable e) {
                NDLog.e(TAG, "SingleInstallBroadcastReceiver 获取链接失败");
            }
            if (referrerString != null) {
                NDStatisticsAgent.getInstance().updateInstallReferrerString(referrerString);
            }
        }
    }
}
