// Stand-in for the navigation library's number option: it may hold no value.
package com.reactnativenavigation.parse.params;

public class Number {
    private final Integer value;

    public Number(Integer value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    public Integer get() {
        return value;
    }
}
