// Plain stand-in for the A/B test SDK's dynamic variable: its value is the variant held for its
// name, else its default.
package com.apptimize;

public class g_2 {
    private final String name;
    private final Object defaultValue;

    private g_2(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static g_2 a(String name, Object defaultValue) {
        return new g_2(name, defaultValue);
    }

    public Object a() {
        return a.variant(name, defaultValue);
    }
}
