// Stand-in for React Native's view manager: makes a native view for a JavaScript component and
// applies the component's props through the setters annotated with ReactProp (React Native's prop
// annotation).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void updateProperties(T view, ReadableMap props) throws ReflectiveOperationException {
        for (ReadableMapKeySetIterator keys = props.keySetIterator(); keys.hasNextKey(); ) {
            String name = keys.nextKey();
            for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
                for (Method setter : c.getDeclaredMethods()) {
                    ReactProp prop = setter.getAnnotation(ReactProp.class);
                    if (prop == null || !prop.name().equals(name)) continue;
                    Class<?> type = setter.getParameterTypes()[1];
                    // For a null prop only int setters get their declared default here; React
                    // Native also applies defaults of other types, such as defaultBoolean and
                    // defaultFloat.
                    Object value = props.isNull(name) && type == int.class ? Integer.valueOf(prop.defaultInt())
                            : com.facebook.react.ReactInstanceManager.fromJS(valueOf(props, name), type);
                    setter.setAccessible(true);
                    setter.invoke(this, view, value);
                }
            }
        }
    }

    private static Object valueOf(ReadableMap props, String name) {
        switch (props.getType(name)) {
            case Boolean: return props.getBoolean(name);
            case Number: return props.getDouble(name);
            case String: return props.getString(name);
            // Maps and arrays come through as null here, unlike React Native.
            default: return null;
        }
    }
}
