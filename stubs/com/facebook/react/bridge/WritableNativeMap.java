// Stand-in for React Native's map that crosses to JavaScript: values are kept in insertion order;
// a key that is absent reads as null. toString gives the map as JSON.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WritableNativeMap implements WritableMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        return ReadableType.String;
    }

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public boolean isNull(String name) { return values.get(name) == null; }
    /**
     * React Native throws NoSuchKeyException when an absent key is read; in this stub getString
     * gives null, while getBoolean and getDouble throw NullPointerException when they unbox it.
     */
    @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
    @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
    @Override public ReadableType getType(String name) { return typeOf(values.get(name)); }

    @Override
    public Dynamic getDynamic(String name) {
        return new Dynamic() {
            @Override public String asString() { return getString(name); }
        };
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }
            @Override public String nextKey() { return keys.next(); }
        };
    }

    @Override public void putNull(String key) { values.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putInt(String key, int value) { values.put(key, value); }
    @Override public void putString(String key, String value) { values.put(key, value); }
    /**
     * React Native's putArray and putMap reject anything but null or its native types; this stub
     * stores any ReadableArray or ReadableMap.
     */
    @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }

    /** The map as JSON, nested maps and arrays included. */
    @Override
    public String toString() {
        return toJSON(this).toString();
    }

    /** A value as JavaScript receives it: maps, arrays, lists and object arrays become JSON. */
    public static Object toJSON(Object value) {
        if (value instanceof WritableNativeMap) value = ((WritableNativeMap) value).values;
        if (value instanceof WritableNativeArray) value = ((WritableNativeArray) value).values;
        if (value instanceof Object[]) value = Arrays.asList((Object[]) value);
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object item : (Collection<?>) value) json.put(toJSON(item));
            return json;
        }
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }
}
