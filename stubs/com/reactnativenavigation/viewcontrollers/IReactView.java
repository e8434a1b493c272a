// Stand-in for the navigation library's React view type: the view of one React component, which
// hears the navigation buttons pressed for it.
package com.reactnativenavigation.viewcontrollers;

import android.view.ViewGroup;

public interface IReactView {
    ViewGroup asView();

    void sendOnNavigationButtonPressed(String buttonId);
}
