// Plain stand-in for the marketing SDK's listener of in-app messages.
package com.appboy.ui.inappmessage.listeners;

import android.view.View;

import com.appboy.n.b;
import com.appboy.n.o;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;

public interface IInAppMessageManagerListener {
    boolean onInAppMessageReceived(b inAppMessage);

    InAppMessageOperation beforeInAppMessageDisplayed(b inAppMessage);

    void beforeInAppMessageViewOpened(View inAppMessageView, b inAppMessage);

    void afterInAppMessageViewOpened(View inAppMessageView, b inAppMessage);

    void beforeInAppMessageViewClosed(View inAppMessageView, b inAppMessage);

    void afterInAppMessageViewClosed(b inAppMessage);

    boolean onInAppMessageButtonClicked(b inAppMessage, o button, InAppMessageCloser inAppMessageCloser);

    boolean onInAppMessageClicked(b inAppMessage, InAppMessageCloser inAppMessageCloser);

    void onInAppMessageDismissed(b inAppMessage);
}
