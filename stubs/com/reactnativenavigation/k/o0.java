// Stand-in for the navigation library's view controller: it owns one view; it counts as rendered
// while that view is shown on screen.
package com.reactnativenavigation.k;

import android.view.View;

public class o0 {
    private final View view;

    public o0(View view) {
        this.view = view;
    }

    public View m() {
        return view;
    }

    public boolean o() {
        return view.isShown();
    }
}
