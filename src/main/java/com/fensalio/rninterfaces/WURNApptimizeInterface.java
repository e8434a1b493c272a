/*
 * Exposes Apptimize A/B testing to JavaScript as the module RNApptimize. init sets up the SDK with
 * a key, after which getVariants and stringArrayWithName read from it through promises and
 * setUserAttributes passes it user attributes.
 */
package com.fensalio.rninterfaces;

import android.util.Log;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeVar;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.fensalio.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WURNApptimizeInterface extends ReactContextBaseJavaModule {

    public WURNApptimizeInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void init(String key) {
        Log.i("WU_RN", "init apptimize");
        Apptimize.setup(getReactApplicationContext(), key);
    }

    @ReactMethod
    public void getVariants(Promise promise) {
        try {
            Log.d("WU_RN", "Apptimize getVariants " + Apptimize.getVariants().toString());

            // Resolves with the SDK's variant collection as returned; an exception, including one
            // thrown by the logging call above, rejects the promise instead.
            promise.resolve(Apptimize.getVariants());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }
    @ReactMethod
    public void stringArrayWithName(String testName, String default1, Promise promise) {
        // The single default becomes a one-item list, so a default of "blue" gives the variable
        // the default ["blue"].
        List<String> defVals = new ArrayList<String>(Arrays.asList(default1));
        try {
            List<String> variantStringList = ApptimizeVar.createListOfStrings(testName, defVals).value();
            Log.i("WU_RN", "Apptimize variantStringList "+variantStringList);
            // ArrayUtil converts the Java list into an array the bridge can pass to JavaScript.
            WritableArray writableArray = ArrayUtil.toWritableArray(variantStringList);
            promise.resolve(writableArray);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }

    }

    @ReactMethod
    public void setUserAttributes(ReadableMap json) {
        ReadableMapKeySetIterator valIt = json.keySetIterator();
        while (valIt.hasNextKey()) {
            String key = valIt.nextKey();
            // Each value is read as a string through the dynamic wrapper and stored under the same
            // key.
            Apptimize.setUserAttribute(key, json.getDynamic(key).asString());
        }
    }

    @Override
    public String getName() {
        return "RNApptimize";
    }
}
