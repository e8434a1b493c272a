// Plain stand-in for the A/B test SDK's events, for MessengerBroadcaster.
package com.apptimize;

enum Event {
    SYNC_MISMATCH
}
