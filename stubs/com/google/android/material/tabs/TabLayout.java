// Stand-in for Material's tab layout: its first child holds one tab view per page of the pager
// it is set up with, each tab holding a TextView; the current page's tab is selected.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ColorStateList tabTextColors;

    public TabLayout(Context context) {
        super(context);
        tabStrip = new LinearLayout(context);
        addView(tabStrip);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) return;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            // Each tab's text stays empty, where Material's TabLayout sets it from the adapter's
            // getPageTitle.
            TextView text = new TextView(getContext());
            if (tabTextColors != null) text.setTextColor(tabTextColors);
            tab.addView(text);
            final int page = i;
            tab.setOnClickListener(view -> viewPager.setCurrentItem(page));
            tabStrip.addView(tab);
        }
        select(viewPager.getCurrentItem());
        // Each call adds one more listener, where Material's TabLayout first removes the one it
        // added before.
        viewPager.addOnPageChangeListener(this::select);
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedColor, normalColor});
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) ((LinearLayout) tabStrip.getChildAt(i)).getChildAt(0)).setTextColor(tabTextColors);
        }
    }
}
