// Stand-in for the navigation library's colour option: a number option holding a colour.
package com.reactnativenavigation.h.m0;

public class c_2 extends n {
    public c_2(Integer value) {
        super(value);
    }
}
