// Stand-in for the navigation library's colour option: a number option holding a colour.
package com.reactnativenavigation.parse.params;

public class Colour extends Number {
    public Colour(Integer value) {
        super(value);
    }
}
