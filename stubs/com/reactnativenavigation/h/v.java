// Stand-in for the navigation library's event type.
package com.reactnativenavigation.h;

public class v {
}
