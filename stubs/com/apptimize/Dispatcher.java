// Plain stand-in for the A/B test SDK's event dispatcher, for MessengerBroadcaster.
package com.apptimize;

class Dispatcher {
    void dispatch(Event event, Runnable callback) {
        callback.run();
    }
}
