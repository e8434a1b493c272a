/*
 * A TabLayout for top tabs that hands the styling of its tab titles to a TopTabsStyleHelper built
 * over itself, binds to a ViewPager through init and unbinds through clear, and shows itself by
 * joining or leaving a TopBar rather than only switching its visibility.
 */
package com.reactnativenavigation.views.toptabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.reactnativenavigation.parse.params.Colour;
import com.reactnativenavigation.parse.params.Number;
import com.reactnativenavigation.utils.ViewUtils;
import com.reactnativenavigation.views.topbar.TopBar;

public class TopTabs extends TabLayout {

    private final TopTabsStyleHelper styleHelper;

    public TopTabs(Context context) {
        super(context);
        styleHelper = new TopTabsStyleHelper(this);
    }

    public void setFontFamily(int tabIndex, Typeface typeface) {
        styleHelper.setFontFamily(tabIndex, typeface);
    }

    /**
     * These state sets are used by TopTabsStyleHelper to read the current text colors out of the ColorStateList.
     */
    public int[] getDefaultTabColors() {
        return HorizontalScrollView.EMPTY_STATE_SET;
    }

    public int[] getSelectedTabColors() {
        return HorizontalScrollView.SELECTED_STATE_SET;
    }

    public void applyTopTabsColors(Colour selectedTabColor, Colour defaultTabColor) {
        styleHelper.applyTopTabsColors(selectedTabColor, defaultTabColor);
    }

    public void applyTopTabsFontSize(Number fontSize) {
        styleHelper.applyTopTabsFontSize(fontSize);
    }

    /**
     * Showing needs at least one tab. The view goes in at index 1 of the top bar, and the parent
     * check stops a second add, which Android rejects for a view that already has a parent. Hiding
     * removes the view rather than setting it gone.
     */
    public void setVisibility(TopBar topBarWrapper, boolean show) {
        if (show && (getTabCount() > 0)) {
            if (getParent() == null) topBarWrapper.addView(this, 1);
            setVisibility(View.VISIBLE);
        } else {
            topBarWrapper.removeView(this);
        }
    }

    public void clear() {
        setupWithViewPager(null);
        ViewUtils.removeFromParent(this);
    }

    public void init(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
