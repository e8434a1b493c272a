// Stand-in for the navigation library's one-argument action.
package com.reactnativenavigation.j;

public interface q<T> {
    void a(T t);
}
