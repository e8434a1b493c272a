package com.reactnativenavigation.views.r;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.reactnativenavigation.h.m0.n;
import com.reactnativenavigation.j.k0;
import com.reactnativenavigation.j.q;

class e_2 {

    private c_2 a;

    e_2(c_2 tabLayout) {
        this.a = tabLayout;
    }

    void a(n options) {
        // Nothing changes unless the size option holds a value.
        if (!options.d()) return;
        for (int i = 0; i < a.getTabCount(); i++) {
            a(i, view -> view.setTextSize(options.c().intValue()));
        }
    }

    void a(com.reactnativenavigation.h.m0.c_2 selectedTabColor, com.reactnativenavigation.h.m0.c_2 defaultTabColor) {
        ColorStateList originalTextColors = a.getTabTextColors();
        // With no existing text colors, white is the fallback for both states.
        int originalSelectedColor = originalTextColors != null ? originalTextColors.getColorForState(a.getSelectedTabColors(), Color.WHITE) : Color.WHITE;
        int originalDefaultColor = originalTextColors != null ? originalTextColors.getColorForState(a.getDefaultTabColors(), Color.WHITE) : Color.WHITE;

        // An unset option keeps the tab's current color for that state, so setting only one color
        // leaves the other unchanged.
        int selectedColor = selectedTabColor.d() ? selectedTabColor.c().intValue() : originalSelectedColor;
        int defaultColor = defaultTabColor.d() ? defaultTabColor.c().intValue() : originalDefaultColor;
        a.setTabTextColors(defaultColor, selectedColor);
    }

    void a(int index, Typeface typeface) {
        a(index, view -> view.setTypeface(typeface));
    }

    /**
     * A tab whose view yields no TextView from k0.a is skipped.
     */
    private void a(int index, q<TextView> action) {
        TextView tabTextView = k0.a(a(index), TextView.class);
        if (tabTextView != null) {
            action.a(tabTextView);
        }
    }

    /**
     * Relies on TabLayout's first child holding one view per tab. The index must be below the tab
     * count.
     */
    private ViewGroup a(int index) {
        ViewGroup ll = (ViewGroup)a.getChildAt(0);
        return (ViewGroup)ll.getChildAt(index);
    }
}
