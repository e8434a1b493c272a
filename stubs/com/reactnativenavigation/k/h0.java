// Stand-in for the navigation library's component view: the view of one React component. A
// navigation button pressed is sent to JavaScript with the component's id.
package com.reactnativenavigation.k;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class h0 extends FrameLayout {
    private final String componentId;

    public h0(Context context, String componentId) {
        super(context);
        this.componentId = componentId;
    }

    public ViewGroup a() {
        return this;
    }

    public void b(String buttonId) {
        WritableMap event = Arguments.createMap();
        event.putString("componentId", componentId);
        event.putString("buttonId", buttonId);
        ((ReactContext) getContext()).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RNN.NavigationButtonPressed", event);
    }
}
