// Stand-in for React Native's themed context, the context that views are made in: the current
// activity's theme over the React context.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return reactApplicationContext.getNativeModule(moduleClass);
    }

    @Override
    public <T> T getJSModule(Class<T> jsModule) {
        return reactApplicationContext.getJSModule(jsModule);
    }
}
