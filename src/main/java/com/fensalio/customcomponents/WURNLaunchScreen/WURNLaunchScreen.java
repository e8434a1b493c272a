/*
 * Registers a native view for JavaScript that shows the app's launch screen layout, inflated anew
 * for each view instance.
 */
package com.fensalio.customcomponents.WURNLaunchScreen;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fensalio.R;

public class WURNLaunchScreen extends SimpleViewManager<View> {


    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        // A null parent means the inflated root gets no layout params from a parent.
        return View.inflate(reactContext, R.layout.launch_screen,null);
    }

    @Override
    public String getName() {
        return "RNLaunchScreenViewComponent";
    }

}
