// Stand-in for the navigation library's colour option: it may hold no value.
package com.reactnativenavigation.h.m0;

public class c_2 {
    private final Integer value;

    public c_2(Integer value) {
        this.value = value;
    }

    public boolean d() {
        return value != null;
    }

    public Integer c() {
        return value;
    }
}
