/*
 * Sends the header map supplied by JavaScript back as a writable map converted by MapUtil, logging
 * it first, without computing any headers itself; shapeInitialize is empty.
 */
package com.fensalio.rninterfaces;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.fensalio.util.MapUtil;

/**
 *  This module provides an interface between React Javascript and native shape header handling.
 *
 *  */
public class WURNShapeInterface extends ReactContextBaseJavaModule {
    public WURNShapeInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WURNShapeInterface";
    }

    @ReactMethod
    public void shapeInitialize() {
    }


    @ReactMethod
    public void addShapeHeader(final ReadableMap options, final Promise promise) {
        try {
            // A missing or non-map header entry, or any error during conversion, rejects the
            // promise.
            ReadableMap data = options.getMap("header");
            WritableMap resultData = MapUtil.toWritableMap(data);
            // Every resolved map carries this extra entry with an empty key and an empty value.
            resultData.putString("", "");
            Log.i("WU_RN","addShapeHeader resultData " + resultData.toString());
            promise.resolve(resultData);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }

    }

}
