// Stand-in for the navigation library's touch target: a view that takes a touch event itself.
package com.reactnativenavigation.views;

import android.view.MotionEvent;

public interface TouchTarget {
    boolean onTouchEvent(MotionEvent event);
}
