// Stand-in for the navigation library's component type: a view that knows whether it is rendered.
package com.reactnativenavigation.views;

public interface Component {
    boolean isRendered();
}
