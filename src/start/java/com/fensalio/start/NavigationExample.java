/*
 * Drives the navigation views by hand on top of the launched app. TopTabsLayoutCreator builds the
 * pager, TopTabs is tied to it and placed in a TopBar, styling goes through TopTabsStyleHelper,
 * and a tab click moves the pager through the shared adapter. The same pager then takes a button
 * press and serves as the touch target of an OverlayTouchDelegate, so each step builds on the ones
 * before.
 */
package com.fensalio.start;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.fensalio.MainActivity;
import com.reactnativenavigation.parse.params.Bool;
import com.reactnativenavigation.parse.params.Colour;
import com.reactnativenavigation.parse.params.Number;
import com.reactnativenavigation.react.ReactView;
import com.reactnativenavigation.viewcontrollers.ViewController;
import com.reactnativenavigation.viewcontrollers.toptabs.TopTabsAdapter;
import com.reactnativenavigation.views.topbar.TopBar;
import com.reactnativenavigation.views.toptabs.TopTabs;
import com.reactnativenavigation.views.toptabs.TopTabsLayoutCreator;
import com.reactnativenavigation.views.toptabs.TopTabsViewPager;
import com.reactnativenavigation.views.touch.OverlayTouchDelegate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Shows the navigation views at work, playing the navigation library's part: a tabs pager over
 * three screens, its top tabs in the top bar with tab options, a tab selected, a navigation button
 * pressed and touches routed through OverlayTouchDelegate. Prints what each step gave.
 */
@RunWith(DeviceRunner.class)
public class NavigationExample {

    @Test
    public void run() {
        // Launching first creates the app and its React host, whose current context the ReactViews
        // below need.
        MainActivity activity = Start.launch().get();
        ReactContext context = Start.host().getCurrentReactContext();
        List<ViewController> screens = Arrays.asList(new ViewController(new ReactView(context, "home")), new ViewController(new ReactView(context, "offers")),
                new ViewController(new ReactView(context, "profile")));
        // Three controllers become three child pages, so this prints 3.
        TopTabsViewPager pager = new TopTabsLayoutCreator(activity, screens).create();
        System.out.println("tabs pager: " + pager.getChildCount() + " pages");

        TopBar topBar = new TopBar(activity);
        TopTabs tabs = new TopTabs(activity);
        // init must come before setVisibility: it creates one tab per adapter page, and
        // setVisibility attaches the tabs only when there is at least one.
        tabs.init(pager);
        tabs.setVisibility(topBar, true);
        System.out.println("top tabs: " + tabs.getTabCount() + " tabs, child " + topBar.indexOfChild(tabs) + " of the top bar");

        // Both colors are given, so the tabs' old colors are not used. The print masks off alpha,
        // which gives FFFF00 for Color.YELLOW and 888888 for Color.GRAY.
        tabs.applyTopTabsColors(new Colour(Color.YELLOW), new Colour(Color.GRAY));
        // setTextSize takes sp, so the printed pixel size is 18 times the display's scaled
        // density.
        tabs.applyTopTabsFontSize(new Number(18));
        ViewGroup tabStrip = (ViewGroup) tabs.getChildAt(0);
        // The strip's first child is the first tab's view, and that view's first child is taken as
        // its title TextView.
        TextView firstTab = (TextView) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(0);
        System.out.printf("tab options: selected tab #%06X, others #%06X, font size 18 gives %.0f px text%n",
                tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0) & 0xFFFFFF,
                tabs.getTabTextColors().getColorForState(tabs.getDefaultTabColors(), 0) & 0xFFFFFF, firstTab.getTextSize());

        // Clicking the third tab's view selects tab 2, which TabLayout passes on to the pager, so
        // the printed page is 2.
        tabStrip.getChildAt(2).performClick();
        System.out.println("third tab pressed: pager on page " + pager.getCurrentItem() + ", adapter on screen "
                + screens.indexOf(((TopTabsAdapter) pager.getAdapter()).getCurrentTab()) + ", tab selected " + tabStrip.getChildAt(2).isSelected());

        // The pager sends "save" to the React view of the page on screen, the profile screen after
        // the click; the last event that reached JS is printed.
        pager.onPress("save");
        List<String> events = Start.host().jsEvents;
        System.out.println("button \"save\" pressed: " + events.get(events.size() - 1));

        ReactView host = new ReactView(activity, "sheet");
        View target = new View(activity);
        host.addView(target);
        // This layout gives the hit rect that OverlayTouchDelegate tests against; these obtained
        // events have raw coordinates equal to their x and y.
        target.layout(0, 0, 100, 100);
        OverlayTouchDelegate touches = new OverlayTouchDelegate(pager, host);
        // A behaviour with a value turns on the hit test for touch-downs, and its value true is
        // what a touch outside returns.
        touches.setBehaviour(new Bool(true));
        // 150,150 lies outside the 100 by 100 rect, so the first call returns true; 50,50 lies
        // inside, so that event goes to the pager's onTouchEvent.
        System.out.println("touch-down outside the target: " + touches.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0))
                + " (the behaviour's answer); inside: " + touches.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0))
                + " (the pager's answer: not clickable)");
    }
}
