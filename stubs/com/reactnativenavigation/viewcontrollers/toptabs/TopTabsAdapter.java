// Stand-in for the navigation library's pager adapter over view controllers, one page each. It
// also listens for page changes and keeps the selected page.
package com.reactnativenavigation.viewcontrollers.toptabs;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.reactnativenavigation.viewcontrollers.ViewController;

import java.util.List;

public class TopTabsAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<ViewController> viewControllers;
    private int selected;

    public TopTabsAdapter(List<ViewController> viewControllers) {
        this.viewControllers = viewControllers;
    }

    @Override
    public int getCount() {
        return viewControllers.size();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
    }

    public ViewController getCurrentTab() {
        return viewControllers.get(selected);
    }
}
