/*
 * Builds a TopTabsViewPager for the given view controllers, passing the same list to the pager and
 * to the TopTabsAdapter that backs it.
 */
package com.reactnativenavigation.views.toptabs;

import android.content.Context;

import com.reactnativenavigation.viewcontrollers.ViewController;
import com.reactnativenavigation.viewcontrollers.toptabs.TopTabsAdapter;

import java.util.List;

public class TopTabsLayoutCreator {
    private Context context;
    private List<ViewController> tabs;

    public TopTabsLayoutCreator(Context context, List<ViewController> viewControllers) {
        this.context = context;
        this.tabs = viewControllers;
    }

    public TopTabsViewPager create() {
        return new TopTabsViewPager(context, tabs, new TopTabsAdapter(tabs));
    }
}
