package com.elbebex.push.service;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the foreground notification just after InnerService has set the service to foreground,
 * then stops InnerService.
 */
final class ForegroundStopTask implements Runnable {

    final PushService.PushInnerService innerService;

    ForegroundStopTask(PushService.PushInnerService service) {
        this.innerService = service;
    }

    @Override
    public final void run() {
        try {
            innerService.stopForeground(true);
            ((NotificationManager) innerService.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(-19871201);
            innerService.stopSelf();
        } catch (Exception e) {
        }
    }
}
