// Plain stand-in for the marketing SDK's listener of in-app messages.
package com.appboy.ui.inappmessage.listeners;

import android.view.View;

import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;

public interface IInAppMessageManagerListener {
    boolean onInAppMessageReceived(IInAppMessage inAppMessage);

    InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage);

    void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewClosed(IInAppMessage inAppMessage);

    boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser);

    boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser);

    void onInAppMessageDismissed(IInAppMessage inAppMessage);
}
