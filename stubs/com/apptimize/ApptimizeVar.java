// Plain stand-in for the A/B test SDK's dynamic variable: its value is the variant held for its
// name, else its default.
package com.apptimize;

import java.util.List;

public class ApptimizeVar<T> {
    private final String name;
    private final T defaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<List<String>> createListOfStrings(String name, List<String> defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public T value() {
        return (T) Apptimize.variant(name, defaultValue);
    }
}
