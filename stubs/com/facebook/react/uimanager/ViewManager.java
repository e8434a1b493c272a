// Stand-in for React Native's view manager: makes a native view for a JavaScript component and
// applies the component's props through the setters annotated with b1.a (React Native's prop
// annotation).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(i0 reactContext);

    public T createView(i0 reactContext) {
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
                    com.facebook.react.uimanager.b1.a prop = setter.getAnnotation(com.facebook.react.uimanager.b1.a.class);
                    if (prop == null || !prop.name().equals(name)) continue;
                    Class<?> type = setter.getParameterTypes()[1];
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
            default: return null;
        }
    }
}
