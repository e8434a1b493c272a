// Stand-in for the navigation library's boolean option: it may hold no value.
package com.reactnativenavigation.parse.params;

public class Bool {
    private final Boolean value;

    public Bool(Boolean value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    public boolean isTrue() {
        return value != null && value;
    }
}
