// Stand-in for the navigation library's application: its onCreate starts the React Native
// instance from the app's ReactNativeHost (the app's own onCreate runs it again to restart).
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

public abstract class NavigationApplication extends Application {
    private ReactNativeHost reactNativeHost;

    @Override
    public void onCreate() {
        super.onCreate();
        reactNativeHost = getReactNativeHost();
        reactNativeHost.getReactInstanceManager();
    }

    public abstract ReactNativeHost getReactNativeHost();

    /** The instance that the last onCreate started. */
    public ReactInstanceManager getReactInstanceManager() {
        return reactNativeHost.getReactInstanceManager();
    }
}
