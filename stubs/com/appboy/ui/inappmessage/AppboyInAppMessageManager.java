// Plain stand-in for the marketing SDK's in-app message manager. A message that arrives goes to
// the custom listener; when the listener does not take it and an activity is registered, the
// listener is asked whether to show it. Drawing the message is the SDK's and is not done here.
package com.appboy.ui.inappmessage;

import android.app.Activity;
import android.content.Context;

import com.appboy.models.IInAppMessage;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

public class AppboyInAppMessageManager {
    private static final AppboyInAppMessageManager instance = new AppboyInAppMessageManager();
    private IInAppMessageManagerListener listener;
    private Activity activity;

    public static AppboyInAppMessageManager getInstance() {
        return instance;
    }

    public void registerInAppMessageManager(Activity activity) {
        this.activity = activity;
    }

    public void unregisterInAppMessageManager(Activity activity) {
        if (this.activity == activity) this.activity = null;
    }

    public Activity getRegisteredActivity() {
        return activity;
    }

    public void ensureSubscribedToInAppMessageEvents(Context context) {
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        this.listener = listener;
    }

    /** A message arriving from the service; answers whether it is to be shown now. */
    public boolean addInAppMessage(IInAppMessage message) {
        if (listener == null || listener.onInAppMessageReceived(message) || activity == null) return false;
        return listener.beforeInAppMessageDisplayed(message) == InAppMessageOperation.DISPLAY_NOW;
    }
}
