// Stand-in for the navigation library's boolean option that holds no value.
package com.reactnativenavigation.h.m0;

public class h_2 extends a {
    public h_2() {
        super(null);
    }
}
