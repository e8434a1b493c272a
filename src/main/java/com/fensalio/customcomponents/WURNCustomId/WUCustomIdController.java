/*
 * Exposes to JavaScript a method that gives a rendered native view the Android resource id named
 * by a string. addID queues a UI block on the UI manager, so the lookup and setId run after
 * pending view operations. The React tag picks the view, and the name is resolved against the app
 * package's id resources.
 */
package com.fensalio.customcomponents.WURNCustomId;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

public class WUCustomIdController extends ReactContextBaseJavaModule {

    /**
     * Static, so addID uses the context of the module constructed most recently.
     */
    private static ReactApplicationContext reactContext;

    /** Property instantiating constructor.
     *
     * @param applicationContext always requires ApplicationContext */
    public WUCustomIdController(ReactApplicationContext applicationContext) {
        super(applicationContext);

        WUCustomIdController.reactContext = applicationContext;
    }

    /**
     * This will be the name used when we call NativeModules.[MODULE_NAME] on the JS
     */
    @Override public String getName() {
        return "WUCustomIdController";
    }

    @ReactMethod
    public void addID(final Integer reactTag, final String idValue){
        reactContext.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock(){
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                try {
                    // Gives the view the resource id of that name
                    String packageName = reactContext.getPackageName();
                    // getIdentifier returns 0 for an unknown name, so the view id then becomes 0.
                    // A tag with no view throws and ends in the catch below.
                    nativeViewHierarchyManager.resolveView(reactTag.intValue()).setId(reactContext.getResources().getIdentifier(idValue,"id",packageName));

                } catch (Exception e){
                }
            }
        });
    }
}
