// Plain stand-in for the A/B test SDK (its service can't be had here). After setup it holds the
// variants that the service would assign (putVariant stands for the service) and the user's
// attributes.
package com.apptimize;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Apptimize {
    private static String appKey;
    private static final Map<String, Object> variants = new LinkedHashMap<>();
    private static final Map<String, String> userAttributes = new LinkedHashMap<>();

    /** Sets the SDK up with the app's key. */
    public static synchronized void setup(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("An app key is required");
        appKey = key;
    }

    /** The variants assigned to this user: none before setup. */
    public static synchronized Map<String, Object> getVariants() {
        return appKey == null ? new LinkedHashMap<>() : new LinkedHashMap<>(variants);
    }

    public static synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static synchronized String userAttribute(String name) {
        return userAttributes.get(name);
    }

    public static synchronized void putVariant(String name, Object value) {
        variants.put(name, value);
    }

    static synchronized Object variant(String name, Object defaultValue) {
        return appKey != null && variants.containsKey(name) ? variants.get(name) : defaultValue;
    }
}
