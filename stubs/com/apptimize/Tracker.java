// Plain stand-in for the A/B test SDK's tracker, for MessengerBroadcaster: it counts the
// operations applied to it (its agenda) and their commits.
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
        private int commits;

        void commit() {
            commits++;
        }
    }
}
