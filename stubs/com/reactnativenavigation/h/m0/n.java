// Stand-in for the navigation library's number option: it may hold no value.
package com.reactnativenavigation.h.m0;

public class n {
    private final Integer value;

    public n(Integer value) {
        this.value = value;
    }

    public boolean d() {
        return value != null;
    }

    public Integer c() {
        return value;
    }
}
