// Stand-in for the navigation library's title bar button controller, whose click listener the
// tabs pager is: a pressed button's id reaches it.
package com.reactnativenavigation.viewcontrollers;

public class TitleBarButtonController {
    public interface OnClickListener {
        void onPress(String buttonId);
    }
}
