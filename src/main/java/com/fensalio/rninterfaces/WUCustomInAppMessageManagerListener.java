/*
 * Bridges in-app messages from the Appboy SDK to React Native JavaScript. Construction registers
 * the module as the singleton manager's custom listener, after which the SDK calls its hooks for
 * each in-app message. On receipt, the message text and its extras are packed into one JSON string
 * and emitted as a device event. The display hook then decides, by mDoCustomUI, whether the SDK
 * shows the message itself, while the view, click and dismiss hooks leave the SDK's default
 * behaviour in place.
 */
package com.fensalio.rninterfaces;

import android.util.Log;
import android.view.View;

import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WUCustomInAppMessageManagerListener extends ReactContextBaseJavaModule implements IInAppMessageManagerListener {
    /**
     * When true, beforeInAppMessageDisplayed discards every message so the SDK shows nothing; it
     * starts false, so messages are shown at once.
     */
    boolean mDoCustomUI = false;
    ReactApplicationContext reactContext;

    public WUCustomInAppMessageManagerListener(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        // register the custom In App Message Manager Listener.
        AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(this);
    }

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {

        if (mDoCustomUI) {
            return InAppMessageOperation.DISCARD;
        }

        return InAppMessageOperation.DISPLAY_NOW;
    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {
    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {
    }

    /**
     * Returning false leaves the button action to the SDK's default handling;
     * onInAppMessageClicked does the same for taps on the message body.
     */
    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
        return false;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
        return false;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {
        // Builds a description of the extras of the dismissed in-app message, if present
        if (inAppMessage.getExtras()!= null && !inAppMessage.getExtras().isEmpty()) {
            Map extras = inAppMessage.getExtras();
            String extrasString = "Dismissed in-app message with extras payload containing [";
            Set<String> extrasKeySet = extras.keySet();
            for (String key : extrasKeySet) {
                extrasString+=" '"+key+" = "+ extras.get(key)+"'";
            }
            extrasString+="]";
        }
    }

    @Override
    public boolean onInAppMessageReceived(IInAppMessage inAppMessage) {

        Log.d("INAPPMESSAGE", "IInAppMessage " + inAppMessage.getMessage());
        Log.d("INAPPMESSAGE", "IInAppMessage values " + inAppMessage.getExtras());
        try {
            // Extras become the JSON fields and the text is added under "message", so extras
            // {"offer":"10"} with text "Hi" reach JavaScript as one string holding offer and
            // message keys; an extras key named message would be replaced by the text.
            JSONObject msgJSONObj = new JSONObject(inAppMessage.getExtras());
            msgJSONObj.put("message",inAppMessage.getMessage());
            WritableMap params = Arguments.createMap();
            params.putString("inAppMessage", msgJSONObj.toString());
            // JavaScript listeners subscribe to APPBOY_IN_APP_MESSAGE_EMITTER and parse the
            // inAppMessage field as JSON; any exception while building or emitting is printed and
            // no event is sent.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("APPBOY_IN_APP_MESSAGE_EMITTER", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False lets the SDK go on handling the message, so the display hook above still decides
        // whether it appears.
        return false;
    }


    @Override
    public String getName() {
        return "WUCustomInAppMessageManagerListener";
    }

}
