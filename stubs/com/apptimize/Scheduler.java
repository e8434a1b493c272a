// Plain stand-in for the A/B test SDK's scheduler, for MessengerBroadcaster: one background looper.
package com.apptimize;

import android.os.HandlerThread;
import android.os.Looper;

class Scheduler {
    private static Scheduler instance;
    private final HandlerThread thread = new HandlerThread("Scheduler");

    private Scheduler() {
        thread.start();
    }

    static synchronized Scheduler getInstance() {
        if (instance == null) instance = new Scheduler();
        return instance;
    }

    Looper getLooper() {
        return thread.getLooper();
    }
}
