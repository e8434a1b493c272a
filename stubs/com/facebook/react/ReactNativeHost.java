// Stand-in for React Native's host: the app says here where its JavaScript comes from and which
// packages it has; the instance is built from it on first use.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(this);
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    /** The entry module that a development server would bundle, when there is no bundle file. */
    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** A bundle file on disk to load; null means the development server's main module. */
    protected String getJSBundleFile() {
        return null;
    }
}
