/*
 * Gives JavaScript the device blackbox string from the shared IovationUtil instance through a
 * promise, rejecting on any exception.
 */
package com.fensalio.rninterfaces;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.fensalio.thirdpartylibs.implementation.IovationUtil;

public class WURNFraudForceInterface extends ReactContextBaseJavaModule {

    public WURNFraudForceInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WURNFraudForceInterface";
    }

    @ReactMethod
    public void getBlackBoxData(Promise promise) {
        try {
            // The map is built only for the log line below; the promise resolves with the bare
            // blackbox string from a second getBlackbox call, not with the map.
            WritableNativeMap resultData = new WritableNativeMap();
            resultData.putString("BLACK_BOX_DATA", IovationUtil.getInstance().getBlackbox());
            Log.i("WU_RN", "getBlackBoxData resultData - " + resultData.toString());
            promise.resolve(IovationUtil.getInstance().getBlackbox());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }
}
