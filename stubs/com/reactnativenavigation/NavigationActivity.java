// Stand-in for the navigation library's activity: it hands itself, its new intents and its
// activity results to the React Native instance, as the library does on a device.
package com.reactnativenavigation;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;

public class NavigationActivity extends Activity {

    private ReactInstanceManager instance() {
        return ((NavigationApplication) getApplication()).getReactInstanceManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        instance().onHostResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        instance().onActivityResult(this, requestCode, resultCode, data);
    }
}
