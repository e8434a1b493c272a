// Stand-in for the navigation library's boolean option: it may hold no value.
package com.reactnativenavigation.h.m0;

public class a {
    private final Boolean value;

    public a(Boolean value) {
        this.value = value;
    }

    public boolean d() {
        return value != null;
    }

    public boolean e() {
        return value != null && value;
    }
}
