/*
 * Converts array data between the three forms used at a React Native bridge: org.json JSONArray,
 * React's ReadableArray and WritableArray, and plain Object[]. Nested objects recurse into MapUtil
 * and nested arrays back into ArrayUtil, so any depth is handled. Numbers read from a
 * ReadableArray come out as doubles, and JSON nulls become Java null.
 */
package com.fensalio.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayUtil {

    public static Object[] toArray (JSONArray array) throws JSONException {

        Object[] returnArray = new Object[array.length()];

        for (int i=0; i < array.length(); i++) {

            Object value = array.get(i);

            // The JSONObject.NULL marker becomes a real null, so later conversions see null and
            // not a marker object.
            if (value == JSONObject.NULL) {
                value = null;
            }
            // Nested JSON turns into a Map or an Object[], the same shapes that toWritableArray
            // and MapUtil.toWritableMap accept.
            if (value instanceof JSONObject) {
                value = MapUtil.toMap((JSONObject)value);
            }
            if (value instanceof JSONArray) {
                value = ArrayUtil.toArray((JSONArray)value);
            }

            returnArray[i] = value;
        }

        return returnArray;
    }


    /**
     * Each value is written with put(i, ...), so its output position matches its input index.
     */
    public static JSONArray toJSONArray(ReadableArray array) throws JSONException {

        JSONArray returnArray = new JSONArray();

        for (int i=0; i < array.size(); i++) {

            ReadableType type = array.getType(i);

            switch (type) {
                case Null:
                    returnArray.put(i, null);
                    break;
                case Boolean:
                    returnArray.put(i, array.getBoolean(i));
                    break;
                case Number:
                    // Every number is stored as a double, whole or not; for example 3 becomes 3.0.
                    returnArray.put(i, array.getDouble(i));
                    break;
                case String:
                    returnArray.put(i, array.getString(i));
                    break;
                case Map:
                    returnArray.put(i, MapUtil.toJSONObject(array.getMap(i)));
                    break;
                case Array:
                    returnArray.put(i, ArrayUtil.toJSONArray(array.getArray(i)));
            }
        }

        return returnArray;
    }


    /**
     * Each element is checked against every type in turn rather than through else-if, and each
     * value matches at most one test. Elements of any other type, for example a Float or a List,
     * push nothing, so the output is shorter and later elements move down one place.
     */
    public static WritableArray toWritableArray (Object[] array) {

        WritableArray returnArray = Arguments.createArray();

        for (int i=0; i < array.length; i++) {

            Object value = array[i];

            if (value == null) {
                returnArray.pushNull();
            }

            if (value instanceof Boolean) {
                returnArray.pushBoolean((Boolean)value);
            }

            if (value instanceof Double) {
                returnArray.pushDouble((Double)value);
            }

            if (value instanceof Integer) {
                returnArray.pushInt((Integer)value);
            }

            // Long values are widened and pushed as doubles; for example 5L becomes 5.0.
            if (value instanceof Long) {
                returnArray.pushDouble((Long)value);
            }

            if (value instanceof String) {
                returnArray.pushString((String)value);
            }

            if (value instanceof Map) {
                returnArray.pushMap(MapUtil.toWritableMap((Map<String,Object>)value));
            }

            // Nested arrays must be Object[], which toArray produces; a primitive array such as
            // int[] would throw ClassCastException at this cast.
            if (value != null && value.getClass().isArray()) {
                returnArray.pushArray(ArrayUtil.toWritableArray((Object[])value));
            }

        }

        return returnArray;

    }


    /**
     * Works like toJSONArray but fills an Object[] with Boolean, Double, String, Map and Object[]
     * values, the shapes toWritableArray reads back.
     */
    public static Object[] toArray(ReadableArray array) {

        Object[] returnArray = new Object[array.size()];

        for (int i=0; i < array.size(); i++) {

            ReadableType type = array.getType(i);

            switch (type) {
                case Null:
                    returnArray[i] = null;
                    break;
                case Boolean:
                    returnArray[i] = array.getBoolean(i);
                    break;
                case Number:
                    returnArray[i] = array.getDouble(i);
                    break;
                case String:
                    returnArray[i] = array.getString(i);
                    break;
                case Map:
                    returnArray[i] = MapUtil.toMap(array.getMap(i));
                    break;
                case Array:
                    returnArray[i] = ArrayUtil.toArray(array.getArray(i));
            }

        }

        return returnArray;

    }


    /**
     * A String[] is an Object[], so the list goes through the general overload and each element is
     * pushed as a string, or as null when it is null.
     */
    public static WritableArray toWritableArray (List<String> list) {
        return toWritableArray(list.toArray(new String[list.size()]));
    }


}
