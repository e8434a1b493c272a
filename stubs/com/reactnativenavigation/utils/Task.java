// Stand-in for the navigation library's one-argument action.
package com.reactnativenavigation.utils;

public interface Task<T> {
    void run(T t);
}
