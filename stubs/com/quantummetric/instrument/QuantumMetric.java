// Plain stand-in for the session analytics SDK: it keeps the session it was started with.
package com.quantummetric.instrument;

import android.content.Context;

public class QuantumMetric {
    private static QuantumMetric started;
    private final String subscription;
    private final String uid;
    private String browserName;

    private QuantumMetric(String subscription, String uid) {
        this.subscription = subscription;
        this.uid = uid;
    }

    public static QuantumMetric initialize(String subscription, String uid, Context context) {
        if (context == null) throw new IllegalArgumentException("A context is required");
        return new QuantumMetric(subscription, uid);
    }

    public QuantumMetric withBrowserName(String browserName) {
        this.browserName = browserName;
        return this;
    }

    public void start() {
        started = this;
    }

    public static String startedSession() {
        return started == null ? null : started.subscription + " " + started.uid + " " + started.browserName;
    }
}
