// Stand-in for React Native's context: the app's Context plus the current activity, the native
// modules, the JavaScript modules (calls on them reach the JS side) and the activity listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;

import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    ReactInstanceManager instance;
    private Activity currentActivity;
    private final CopyOnWriteArrayList<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void initialize(ReactInstanceManager instance) {
        this.instance = instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return instance.getNativeModule(moduleClass);
    }

    /** Each call on the returned object is delivered to the JavaScript side as an event. */
    public <T> T getJSModule(Class<T> jsModule) {
        return jsModule.cast(Proxy.newProxyInstance(jsModule.getClassLoader(), new Class<?>[]{jsModule},
                (proxy, method, args) -> {
                    instance.deliverToJS(jsModule.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
