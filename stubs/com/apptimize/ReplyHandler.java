// Plain stand-in for the A/B test SDK's message handler, for MessengerBroadcaster.
package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReplyHandler extends Handler {
    private final MessengerBroadcaster broadcaster;

    ReplyHandler(MessengerBroadcaster broadcaster, Looper looper) {
        super(looper);
        this.broadcaster = broadcaster;
    }

    @Override
    public void handleMessage(Message msg) {
        broadcaster.onMessage(msg);
    }
}
