// Stand-in for the navigation library's ReactNativeHost.
package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class z extends ReactNativeHost {
    public z(Application application) {
        super(application);
    }
}
