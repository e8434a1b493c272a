// Stand-in for the navigation library's view helpers.
package com.reactnativenavigation.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The first view of that class below root, searched depth first; null when there is none. */
    public static <T> T findChildByClass(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = findChildByClass((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
