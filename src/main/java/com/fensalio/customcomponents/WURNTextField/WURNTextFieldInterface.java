/*
 * Exposes JavaScript methods that act on a native EditText chosen by its React view tag. One
 * clears its text; the other either gives it focus and asks for the soft keyboard, or takes focus
 * away. Each call logs, then queues a UI block on the UI manager, so the view is looked up and
 * changed on the UI thread after pending view operations.
 */
package com.fensalio.customcomponents.WURNTextField;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.fensalio.config.WUContants;

public class WURNTextFieldInterface extends ReactContextBaseJavaModule {

    public WURNTextFieldInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WURNTextFieldManager";
    }

    @ReactMethod
    public void clearText(final int viewTag) {
        Log.i(WUContants.WU_LOG_TAG,"clearText "+viewTag);
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock()
        {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager)
            {
                try {
                    // An unknown tag makes resolveView throw, and a view that is no EditText fails
                    // the cast. Either ends in the catch with the view unchanged.
                    EditText updatedView = (EditText) nativeViewHierarchyManager.resolveView(viewTag);
                    updatedView.setText("");
                } catch (Exception e){
                }
            }
        });
    }

    @ReactMethod
    public void showKeyBoard(final int viewTag,final boolean focus) {
        Log.i(WUContants.WU_LOG_TAG,"showKeyBoard "+viewTag+"focus"+focus);
        // Held in a final local so the UI block can reach the input method service.
        final ReactApplicationContext reactContext = getReactApplicationContext();
        reactContext.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock()
        {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager)
            {
                try {
                    EditText updatedView = (EditText) nativeViewHierarchyManager.resolveView(viewTag);
                    // With focus false, the field loses focus and its selected state.
                    if(!focus) {
                        updatedView.clearFocus();
                        updatedView.setSelected(false);
                    } else {
                        updatedView.requestFocus();
                        InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_IMPLICIT marks the request as not made directly by the user.
                        imm.showSoftInput(updatedView, InputMethodManager.SHOW_IMPLICIT);
                    }
                } catch (Exception e){
                }
            }
        });
    }
}
