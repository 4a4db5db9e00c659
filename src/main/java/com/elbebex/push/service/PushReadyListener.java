package com.elbebex.push.service;

import com.elbebex.push.connect.InnerConnector;

final class PushReadyListener implements InnerConnector.InnerConnectorListener {

    final PushService service;

    PushReadyListener(PushService service) {
        this.service = service;
    }

    @Override
    public final void onPushReady(boolean result) {
        if (result && !service.pushStarted) {
            service.restartPushService();
        }
    }
}
