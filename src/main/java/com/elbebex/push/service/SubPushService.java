package com.elbebex.push.service;

import android.app.IntentService;
import android.content.Intent;

import com.elbebex.push.WkPushOption;
import com.elbebex.push.core.PushController;
import com.elbebex.push.util.DebugLog;
import com.elbebex.push.util.PushLogger;
import com.elbebex.push.util.PushUtils;

public class SubPushService extends IntentService {
    public SubPushService() {
        super("Sub_Push_Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int flag = 0;
        if (intent != null) {
            flag = intent.getIntExtra("EVENT", 0);
            DebugLog.log("SubPushService.onHandleIntent");
            if (flag == 9999) {
                try {
                    Thread.sleep(1000);
                } catch (Throwable e) {
                    PushLogger.logException(e);
                }
                WkPushOption option = PushUtils.parseOption(intent.getStringExtra("ikpo"));
                PushController.getInstance().start(getApplicationContext(), option);
                return;
            }
        }

        if (!PushController.getInstance().isStarted()) {
            PushController.getInstance().start(getApplicationContext(), null);
        }
    }
}
