// Stand-in for React Native's native view hierarchy: the views by their React tag.
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

public class NativeViewHierarchyManager {
    private final SparseArray<View> views = new SparseArray<>();

    void add(int tag, View view) {
        views.put(tag, view);
    }

    /** The view with that tag; a tag with no view throws. */
    public View resolveView(int tag) {
        View view = views.get(tag);
        if (view == null) throw new IllegalArgumentException("No view with tag " + tag);
        return view;
    }
}
