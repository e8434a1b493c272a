/*
 * Registers the app's own native modules and view managers with React Native. createNativeModules
 * builds twelve module instances, each given the React context, and createViewManagers supplies
 * the launch-screen and text-input view managers. MainApplication adds one instance of this
 * package to the package list of both hosts, passing the Application it was built from.
 */
package com.fensalio;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fensalio.customcomponents.WURNCustomId.WUCustomIdController;
import com.fensalio.customcomponents.WURNLaunchScreen.WURNLaunchScreen;
import com.fensalio.customcomponents.WURNTextField.WURNTextFieldInterface;
import com.fensalio.customcomponents.WURNTextField.WURNTextInputManager;
import com.fensalio.rninterfaces.WUCustomInAppMessageManagerListener;
import com.fensalio.rninterfaces.WURNApptimizeInterface;
import com.fensalio.rninterfaces.WURNDeviceInfoInterface;
import com.fensalio.rninterfaces.WURNDevicePinPatternInterface;
import com.fensalio.rninterfaces.WURNFraudForceInterface;
import com.fensalio.rninterfaces.WURNHttpInterface;
import com.fensalio.rninterfaces.WURNMigrationInterface;
import com.fensalio.rninterfaces.WURNShapeInterface;
import com.fensalio.rninterfaces.WURNTrustlyInterface;
import com.fensalio.rninterfaces.WUReactInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactInterfacePackage implements ReactPackage {

    /**
     * Held only to pass on to WURNHttpInterface, the one module here that takes more than the
     * React context.
     */
    private Application mApplication = null;

    public ReactInterfacePackage(Application application) {
        mApplication = application;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) throws IllegalAccessException, NoSuchMethodException {
        // A new list and new module instances are built on every call.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new WUReactInterface(reactContext));
        modules.add(new WURNDeviceInfoInterface(reactContext));
        modules.add(new WURNFraudForceInterface(reactContext));
        modules.add(new WURNShapeInterface(reactContext));
        modules.add(new WURNMigrationInterface(reactContext));
        modules.add(new WURNApptimizeInterface(reactContext));
        modules.add(new WURNTextFieldInterface(reactContext));
        modules.add(new WURNTrustlyInterface(reactContext));
        modules.add(new WUCustomIdController(reactContext));
        modules.add(new WURNDevicePinPatternInterface(reactContext));
        modules.add(new WUCustomInAppMessageManagerListener(reactContext));
        modules.add(new WURNHttpInterface(reactContext, mApplication));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add to it.
        return Arrays.asList(
                new WURNLaunchScreen(),
                new WURNTextInputManager()
        );
    }
}
