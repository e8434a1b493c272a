// Plain stand-in for the A/B test SDK's state synchronizer type, for MessengerBroadcaster.
package com.apptimize;

import android.os.Message;
import android.os.Messenger;

abstract class SyncBase {
    public abstract Messenger getMessenger();

    public abstract void relayMessage(Message msg);

    public abstract void onMessage(Message msg);

    public abstract void notifyChanged(String scope, long agenda);
}
