/*
 * A ViewPager with one page per navigation controller: each controller's view is added as a child,
 * and the shared TopTabsAdapter handles paging and page-change events. Button presses go to the
 * React view of the page on screen. The pager counts as rendered only once every controller is.
 */
package com.reactnativenavigation.views.toptabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.reactnativenavigation.parse.Options;
import com.reactnativenavigation.viewcontrollers.IReactView;
import com.reactnativenavigation.viewcontrollers.TitleBarButtonController;
import com.reactnativenavigation.viewcontrollers.ViewController;
import com.reactnativenavigation.viewcontrollers.toptabs.TopTabsAdapter;
import com.reactnativenavigation.views.Component;
import com.reactnativenavigation.views.TouchTarget;

import java.util.List;

@SuppressLint("ViewConstructor")
public class TopTabsViewPager extends ViewPager implements Component, TouchTarget, TitleBarButtonController.OnClickListener {
    private List<ViewController> tabs;

    public TopTabsViewPager(Context context, List<ViewController> viewControllers, TopTabsAdapter adapter) {
        super(context);
        this.tabs = viewControllers;
        initTabs(adapter);
    }

    private void initTabs(TopTabsAdapter adapter) {
        // A high limit keeps every page attached instead of letting the pager drop distant ones.
        setOffscreenPageLimit(99);
        for (ViewController viewController : tabs) {
            // Views are added in list order, so page i is tabs.get(i); onPress relies on this to
            // map getCurrentItem() back to a controller.
            addView(viewController.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The adapter also listens for page changes, so it hears each change whether it comes from
        // a swipe or a tab press.
        setAdapter(adapter);
        addOnPageChangeListener(adapter);
    }

    @Override
    public void onPress(String buttonId) {
        int currentItem = getCurrentItem();
        // This expects the current page's view to be an IReactView; any other view fails the cast.
        IReactView childVc = (IReactView)tabs.get(currentItem).getView();
        childVc.sendOnNavigationButtonPressed(buttonId);
    }

    @Override
    public boolean isRendered() {
        // An empty pager reports false. Otherwise every controller must be rendered.
        return tabs.size() != 0 && areAllTabsRendered();
    }

    /**
     * True when view is the view of any controller, on screen or not, compared by identity.
     */
    public boolean isCurrentView(View view) {
        for (ViewController vc : tabs) {
            if (vc.getView() == view) {
                return true;
            }
        }

        return false;
    }

    public void applyOptions(Options options) {

    }

    /**
     * Stops at the first controller that isn't rendered.
     */
    private boolean areAllTabsRendered() {
        for (ViewController viewController : tabs) {
            if (!viewController.isRendered()) {
                return false;
            }
        }

        return true;
    }
}
