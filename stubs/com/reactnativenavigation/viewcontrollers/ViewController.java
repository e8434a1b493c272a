// Stand-in for the navigation library's view controller: it owns one view; it counts as rendered
// while that view is shown on screen.
package com.reactnativenavigation.viewcontrollers;

import android.view.View;

public class ViewController {
    private final View view;

    public ViewController(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isRendered() {
        return view.isShown();
    }
}
