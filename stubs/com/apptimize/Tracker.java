// Plain stand-in for the A/B test SDK's tracker, for MessengerBroadcaster: it counts the
// operations applied to it (its agenda).
package com.apptimize;

class Tracker {
    private long agenda;
    private final State state = new State();

    long apply(String op, Object[] args) {
        return ++agenda;
    }

    State getState() {
        return state;
    }

    static class State {
        /** The state lives in memory only: there is nothing to write. */
        void commit() {
        }
    }
}
