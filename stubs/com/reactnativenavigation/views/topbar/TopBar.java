// Stand-in for the navigation library's top bar: a vertical bar whose first child is the title bar.
package com.reactnativenavigation.views.topbar;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopBar extends LinearLayout {
    public TopBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(new TextView(context));
    }
}
