/*
 * Styles the tab titles of one TopTabs. Font size and typeface go onto each tab's TextView, found
 * through the TabLayout's first child, which holds one view per tab. Colors go through the
 * TabLayout's own text color list.
 */
package com.reactnativenavigation.views.toptabs;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.reactnativenavigation.parse.params.Colour;
import com.reactnativenavigation.parse.params.Number;
import com.reactnativenavigation.utils.Task;
import com.reactnativenavigation.utils.ViewUtils;

class TopTabsStyleHelper {

    private TopTabs topTabs;

    TopTabsStyleHelper(TopTabs tabLayout) {
        this.topTabs = tabLayout;
    }

    void applyTopTabsFontSize(Number fontSize) {
        // A size with no value leaves every tab unchanged. A size with a value is cut to an int
        // first, so 14.7 is set as 14, which setTextSize reads in scaled pixels.
        if (!fontSize.hasValue()) return;
        for (int i = 0; i < topTabs.getTabCount(); i++) {
            applyOnTabTitle(i, view -> view.setTextSize(fontSize.get().intValue()));
        }
    }

    /**
     * A color with no value keeps the one in use now, read from the current ColorStateList with
     * TopTabs' selected or empty state set, and white when there is no list. So if only a selected
     * color is given, the unselected color stays as the list gives it.
     */
    void applyTopTabsColors(Colour selectedTabColor, Colour defaultTabColor) {
        ColorStateList originalTextColors = topTabs.getTabTextColors();
        int originalSelectedColor = originalTextColors != null ? originalTextColors.getColorForState(topTabs.getSelectedTabColors(), Color.WHITE) : Color.WHITE;
        int originalDefaultColor = originalTextColors != null ? originalTextColors.getColorForState(topTabs.getDefaultTabColors(), Color.WHITE) : Color.WHITE;

        int selectedColor = selectedTabColor.hasValue() ? selectedTabColor.get().intValue() : originalSelectedColor;
        int defaultColor = defaultTabColor.hasValue() ? defaultTabColor.get().intValue() : originalDefaultColor;
        topTabs.setTabTextColors(defaultColor, selectedColor);
    }

    void setFontFamily(int index, Typeface typeface) {
        applyOnTabTitle(index, view -> view.setTypeface(typeface));
    }

    /**
     * A tab whose view yields no TextView from ViewUtils.findChildByClass is skipped.
     */
    private void applyOnTabTitle(int index, Task<TextView> action) {
        TextView tabTextView = ViewUtils.findChildByClass(getTabView(index), TextView.class);
        if (tabTextView != null) {
            action.run(tabTextView);
        }
    }

    private ViewGroup getTabView(int index) {
        ViewGroup ll = (ViewGroup)topTabs.getChildAt(0);
        return (ViewGroup)ll.getChildAt(index);
    }
}
