// Stand-in for the navigation library's boolean option that holds no value.
package com.reactnativenavigation.parse.params;

public class NullBool extends Bool {
    public NullBool() {
        super(null);
    }
}
