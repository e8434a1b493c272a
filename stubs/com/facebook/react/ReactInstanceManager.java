// Stand-in for React Native's instance: the host's part that React Native does for real apps.
// It builds the context and every package's native modules and view managers from the app's
// ReactNativeHost, loads the JS bundle (or names the main module), calls native methods with
// JavaScript arguments, hands the current activity, activity results and new intents to the
// context, and keeps what reaches the JavaScript side. The JavaScript engine itself is not here.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike React Native, where a builder makes the instance and the context is created in the
 * background (so getCurrentReactContext gives null until then), this stub builds the context and
 * every module in its constructor and runs no JavaScript.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final String sourceUrl;
    private final String jsBundle;
    /** Each event that reached JavaScript, as its arguments in JSON joined by spaces. */
    public final List<String> jsEvents = Collections.synchronizedList(new ArrayList<>());

    ReactInstanceManager(ReactNativeHost host) {
        String bundleFile = host.getJSBundleFile();
        try {
            if (bundleFile != null) {
                sourceUrl = bundleFile;
                jsBundle = new String(Files.readAllBytes(Paths.get(bundleFile)), StandardCharsets.UTF_8);
            } else {
                sourceUrl = host.getJSMainModuleName();
                jsBundle = null;
            }
        } catch (IOException e) {
            throw new IllegalStateException("The JS bundle can't be loaded: " + bundleFile, e);
        }
        reactContext = new ReactApplicationContext(host.getApplication());
        reactContext.initialize(this);
        List<ViewManager> viewManagers = new ArrayList<>();
        try {
            for (ReactPackage reactPackage : host.getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    modules.put(module.getName(), module);
                }
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UIManagerModule uiManager = new UIManagerModule(reactContext, viewManagers);
        modules.put(uiManager.getName(), uiManager);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    /** The bundle file that was loaded, or the main module's name when there is none. */
    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getJSBundle() {
        return jsBundle;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : modules.values()) {
            if (moduleClass.isInstance(module)) return moduleClass.cast(module);
        }
        return null;
    }

    /**
     * React Native's onHostResume also moves the lifecycle state and notifies each
     * LifecycleEventListener; this stub only records the current activity.
     */
    public void onHostResume(Activity activity) {
        reactContext.setCurrentActivity(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        reactContext.onNewIntent(intent);
    }

    /**
     * The jsModule and method arguments are ignored here: only the arguments are recorded in
     * jsEvents, where React Native would call that JavaScript module's function.
     */
    public void deliverToJS(String jsModule, String method, Object[] args) {
        StringBuilder event = new StringBuilder();
        for (Object arg : args) {
            if (event.length() > 0) event.append(' ');
            event.append(arg instanceof String ? arg : WritableNativeMap.toJSON(arg));
        }
        jsEvents.add(event.toString());
    }

    /**
     * Calls a module's method as JavaScript does: the arguments are JavaScript values; a Promise or
     * Callback parameter is made here and settles the returned call.
     */
    public JSCall callFunction(String moduleName, String methodName, JSONArray args) throws Exception {
        NativeModule module = modules.get(moduleName);
        if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
        Method method = findMethod(module.getClass(), methodName);
        JSCall call = new JSCall();
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        boolean answers = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                values[i] = call.promise();
                answers = true;
            } else if (types[i] == Callback.class) {
                // In React Native a Callback invoked a second time throws; here settle keeps the
                // first answer and ignores later ones.
                values[i] = (Callback) result -> call.settle("called back", result);
                answers = true;
            } else {
                values[i] = fromJS(args.opt(next++), types[i]);
            }
        }
        try {
            method.setAccessible(true);
            method.invoke(module, values);
            if (!answers) call.settle("returned", null);
        } catch (InvocationTargetException e) {
            call.settle("threw", e.getCause().toString());
        }
        return call;
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) return method;
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + name + " in " + type.getName());
    }

    /** A JavaScript value (as org.json reads it) in the Java type that a parameter asks for. */
    public static Object fromJS(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            if (type.isPrimitive()) throw new IllegalArgumentException("Missing " + type + " argument");
            return null;
        }
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == boolean.class || type == Boolean.class) return (Boolean) value;
        if (type == String.class) return (String) value;
        if (type == ReadableMap.class) return toMap((JSONObject) value);
        if (type == ReadableArray.class) return toArray((JSONArray) value);
        throw new IllegalArgumentException("No JavaScript value for " + type);
    }

    private static WritableMap toMap(JSONObject json) {
        WritableMap map = new WritableNativeMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) map.putMap(key, toMap((JSONObject) value));
            else if (value instanceof JSONArray) map.putArray(key, toArray((JSONArray) value));
            else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
            else if (value == JSONObject.NULL) map.putNull(key);
            else map.putString(key, (String) value);
        }
        return map;
    }

    private static WritableNativeArray toArray(JSONArray json) {
        WritableNativeArray array = new WritableNativeArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.opt(i);
            if (value instanceof JSONObject) array.pushMap(toMap((JSONObject) value));
            else if (value instanceof JSONArray) array.pushArray(toArray((JSONArray) value));
            else if (value instanceof Number) array.pushDouble(((Number) value).doubleValue());
            else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
            else if (value == JSONObject.NULL) array.pushNull();
            else array.pushString((String) value);
        }
        return array;
    }

    /** One call from JavaScript and how it was answered: the first answer counts. */
    public static class JSCall {
        private final CountDownLatch answered = new CountDownLatch(1);
        private volatile String how;
        private volatile Object value;

        synchronized void settle(String how, Object value) {
            if (answered.getCount() == 0) return;
            this.how = how;
            this.value = value;
            answered.countDown();
        }

        Promise promise() {
            return new Promise() {
                @Override public void resolve(Object result) { settle("resolved", result); }
                @Override public void reject(String message) { settle("rejected", message); }
                @Override public void reject(String code, WritableMap userInfo) { settle("rejected", code + " " + userInfo); }
                @Override public void reject(Throwable throwable) { settle("rejected", throwable.toString()); }
            };
        }

        /** Waits for the answer; false when none came in time. */
        public boolean await(long millis) throws InterruptedException {
            return answered.await(millis, TimeUnit.MILLISECONDS);
        }

        /** resolved, rejected, called back, returned or threw; null while unanswered. */
        public String how() {
            return how;
        }

        public Object value() {
            return value;
        }

        @Override
        public String toString() {
            return how == null ? "no answer" : how + " " + WritableNativeMap.toJSON(value);
        }
    }
}
