// Stand-in for the navigation library's component type.
package com.reactnativenavigation.views;

public interface e_2 {
    void a(String buttonId);

    boolean b();
}
