// Stand-in for the navigation library's React view: the view of one React component. A navigation
// button pressed is sent to JavaScript with the component's id.
package com.reactnativenavigation.react;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactnativenavigation.viewcontrollers.IReactView;

public class ReactView extends FrameLayout implements IReactView {
    private final String componentId;

    public ReactView(Context context, String componentId) {
        super(context);
        this.componentId = componentId;
    }

    @Override
    public ViewGroup asView() {
        return this;
    }

    @Override
    public void sendOnNavigationButtonPressed(String buttonId) {
        WritableMap event = Arguments.createMap();
        event.putString("componentId", componentId);
        event.putString("buttonId", buttonId);
        ((ReactContext) getContext()).getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RNN.NavigationButtonPressed", event);
    }
}
