package com.elbebex.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.elbebex.push.Push;
import com.elbebex.push.PushSetup;
import com.elbebex.push.util.DebugLog;
import com.elbebex.push.util.PushJobHelper;
import com.elbebex.push.util.PushUtils;

public class PushJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Context appContext = getApplicationContext();
        if (appContext != null) {
            PushSetup.prepare(appContext);
            if (!PushUtils.isPushServiceAlive(appContext)) {
				Push.keepAlive(appContext, 7);
            } else {
                Intent keepLiveIntent = new Intent("com.elbebex.push.action.HEARTBEAT");
                keepLiveIntent.setPackage(appContext.getPackageName());
                PushUtils.startPushService(
                        appContext, keepLiveIntent,
                        2);
            }
            DebugLog.log("--------------JobService onStartJob----------------- ： " + params.getJobId());
			PushJobHelper.schedule(appContext);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
