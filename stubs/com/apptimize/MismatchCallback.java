// Plain stand-in for the A/B test SDK's answer to a state mismatch, for MessengerBroadcaster.
package com.apptimize;

import java.util.Arrays;

class MismatchCallback implements Runnable {
    private final String message;

    MismatchCallback(MessengerBroadcaster broadcaster, String scope, String op, Object[] args, long previousAgenda, long actualAgenda) {
        message = scope + " " + op + Arrays.toString(args) + " " + previousAgenda + " != " + actualAgenda;
    }

    @Override
    public void run() {
        Logger.warn("MismatchCallback", message);
    }
}
