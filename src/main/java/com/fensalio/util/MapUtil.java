/*
 * Converts key-value data between org.json JSONObject, React Native's ReadableMap and WritableMap,
 * and java.util.Map. Nested maps recurse through this class and nested arrays through ArrayUtil.
 * Numbers read from a ReadableMap become doubles and JSON nulls become Java null. The conversion
 * from Map to WritableMap empties its input as it goes, so the caller's map is empty afterwards.
 */
package com.fensalio.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {

    /**
     * Works through each key by its ReadableType and writes the matching JSON value, recursing for
     * maps and arrays.
     */
    public static JSONObject toJSONObject (ReadableMap map) throws JSONException {

        JSONObject returnJSON = new JSONObject();

        ReadableMapKeySetIterator iterator = map.keySetIterator();

        while(iterator.hasNextKey()) {

            String key = iterator.nextKey();
            ReadableType type = map.getType(key);

            switch (type) {
                case Null:
                    // JSONObject.NULL keeps the key present; putting a Java null into a JSONObject
                    // would remove the key.
                    returnJSON.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    returnJSON.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // Whole numbers arrive as doubles; for example 7 is stored as 7.0.
                    returnJSON.put(key, map.getDouble(key));
                    break;
                case String:
                    returnJSON.put(key, map.getString(key));
                    break;
                case Map:
                    returnJSON.put(key, MapUtil.toJSONObject(map.getMap(key)));
                    break;
                case Array:
                    returnJSON.put(key, ArrayUtil.toJSONArray(map.getArray(key)));
                    break;
            }

        }

        return returnJSON;

    }


    /**
     * Goes through the keys, turning JSONObject.NULL into null and nested objects and arrays into
     * Map and Object[], which are the shapes toWritableMap accepts.
     */
    public static Map<String, Object> toMap (JSONObject map) throws JSONException {

        Map<String, Object> returnMap = new HashMap<String, Object>();

        Iterator<String> iterator = map.keys();

        while(iterator.hasNext()) {

            String key = iterator.next();

            Object value = map.get(key);

            if (value == JSONObject.NULL) {
                value = null;
            }
            if (value instanceof JSONObject) {
                value = MapUtil.toMap((JSONObject)value);
            }
            if (value instanceof JSONArray) {
                value = ArrayUtil.toArray((JSONArray)value);
            }

            returnMap.put(key, value);

        }

        return returnMap;

    }


    /**
     * Uses an else-if chain, so each entry is written at most once. Values of other types, for
     * example a Float or a List, are not written, but their entry is still removed. The input
     * map's iterator must support remove; the HashMap built by toMap does.
     */
    public static WritableMap toWritableMap (Map<String, Object> map) {

        WritableMap returnMap = Arguments.createMap();

        Iterator<Map.Entry<String,Object>> it = map.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry<String,Object> pair = it.next();

            Object value = pair.getValue();

            if (value == null) {
                returnMap.putNull(pair.getKey());
            } else if (value instanceof Boolean) {
                returnMap.putBoolean(pair.getKey(), (Boolean)value);
            } else if (value instanceof Double) {
                returnMap.putDouble(pair.getKey(), (Double)value);
            } else if (value instanceof Integer) {
                returnMap.putInt(pair.getKey(), (Integer)value);
            } else if (value instanceof Long) {
                // Long is widened to double; for example 5L is written as 5.0.
                returnMap.putDouble(pair.getKey(), (Long)value);
            } else if (value instanceof String) {
                returnMap.putString(pair.getKey(), (String)value);
            } else if (value instanceof Map) {
                returnMap.putMap(pair.getKey(), MapUtil.toWritableMap((Map<String,Object>)value));
            } else if (value.getClass() != null && value.getClass().isArray()) {
                returnMap.putArray(pair.getKey(), ArrayUtil.toWritableArray((Object[])value));
            }

            // entries are removed from the source map as they are converted
            it.remove();

        }

        return returnMap;

    }


    /**
     * Works like toJSONObject but fills a HashMap with Boolean, Double, String, Map and Object[]
     * values; a null-typed entry keeps its key with a null value.
     */
    public static Map<String, Object> toMap (ReadableMap map) {

        Map<String, Object> returnMap = new HashMap<String, Object>();

        ReadableMapKeySetIterator iterator = map.keySetIterator();

        while(iterator.hasNextKey()) {

            String key = iterator.nextKey();
            ReadableType type = map.getType(key);

            switch (type) {
                case Null:
                    returnMap.put(key, null);
                    break;
                case Boolean:
                    returnMap.put(key, map.getBoolean(key));
                    break;
                case Number:
                    returnMap.put(key, map.getDouble(key));
                    break;
                case String:
                    returnMap.put(key, map.getString(key));
                    break;
                case Map:
                    returnMap.put(key, MapUtil.toMap(map.getMap(key)));
                    break;
                case Array:
                    returnMap.put(key, ArrayUtil.toArray(map.getArray(key)));
                    break;
            }

        }

        return returnMap;

    }


    /**
     * Copies a ReadableMap into a new native map, calling itself for nested maps.
     */
    public static WritableMap toWritableMap (ReadableMap map) {

        WritableMap returnMap = new WritableNativeMap();

        ReadableMapKeySetIterator iterator = map.keySetIterator();

        while(iterator.hasNextKey()) {

            String key = iterator.nextKey();
            ReadableType type = map.getType(key);

            switch (type) {
                case Null:
                    returnMap.putString(key, null);
                    break;
                case Boolean:
                    returnMap.putBoolean(key, map.getBoolean(key));
                    break;
                case Number:
                    returnMap.putDouble(key, map.getDouble(key));
                    break;
                case String:
                    returnMap.putString(key, map.getString(key));
                    break;
                case Map:
                    returnMap.putMap(key, MapUtil.toWritableMap(map.getMap(key)));
                    break;
                case Array:
                    // Arrays pass through ArrayUtil.toArray and then toWritableArray, so their
                    // numbers come back as doubles.
                    returnMap.putArray(key, ArrayUtil.toWritableArray(ArrayUtil.toArray(map.getArray(key))));
                    break;
            }

        }

        return returnMap;

    }

}
