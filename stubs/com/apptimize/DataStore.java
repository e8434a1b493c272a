// Plain stand-in for the A/B test SDK's data store, for MessengerBroadcaster: a tracker a scope.
package com.apptimize;

import java.util.HashMap;
import java.util.Map;

class DataStore {
    static boolean earlyExit;
    private final Map<String, Tracker> trackers = new HashMap<>();

    synchronized Tracker getTracker(String scope) {
        Tracker tracker = trackers.get(scope);
        if (tracker == null) trackers.put(scope, tracker = new Tracker());
        return tracker;
    }
}
