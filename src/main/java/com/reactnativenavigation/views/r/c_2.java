package com.reactnativenavigation.views.r;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.material.tabs.TabLayout;
import com.reactnativenavigation.h.m0.n;
import com.reactnativenavigation.j.k0;
import com.reactnativenavigation.views.topbar.a;

import e.p.a.b;

public class c_2 extends TabLayout {

    private final e_2 a;

    public c_2(Context context) {
        super(context);
        a = new e_2(this);
    }

    public void a(int tabIndex, Typeface typeface) {
        a.a(tabIndex, typeface);
    }

    /**
     * These state sets are used by e_2 to read the current text colors out of the ColorStateList.
     */
    public int[] getDefaultTabColors() {
        return HorizontalScrollView.EMPTY_STATE_SET;
    }

    public int[] getSelectedTabColors() {
        return HorizontalScrollView.SELECTED_STATE_SET;
    }

    public void a(com.reactnativenavigation.h.m0.c_2 selectedTabColor, com.reactnativenavigation.h.m0.c_2 defaultTabColor) {
        a.a(selectedTabColor, defaultTabColor);
    }

    public void a(n options) {
        a.a(options);
    }

    /**
     * Tabs are attached to the top bar wrapper only when shown with at least one tab. Otherwise
     * the view is removed from the wrapper rather than just hidden.
     */
    public void a(a topBarWrapper, boolean show) {
        if (show && (getTabCount() > 0)) {
            // Index 1 puts the tabs second among the wrapper's children. The parent check stops
            // the same view being added twice.
            if (getParent() == null) topBarWrapper.addView(this, 1);
            setVisibility(View.VISIBLE);
        } else {
            topBarWrapper.removeView(this);
        }
    }

    public void a() {
        setupWithViewPager(null);
        k0.g(this);
    }

    public void a(b viewPager) {
        setupWithViewPager(viewPager);
    }
}
