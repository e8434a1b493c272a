/*
 * Robolectric tests for the top-tabs views of the navigation layer, run inside a launched
 * MainActivity. Setup wraps two ReactViews, named first and second, in ViewControllers and has
 * TopTabsLayoutCreator turn them into a TopTabsViewPager that most tests share. The tests cover
 * how TopTabs joins and leaves a TopBar and how tab colours, font size and typeface reach the tab
 * text views. They also cover how the pager tracks its current page and render state, how a button
 * press reaches the current page's component as a JS event, and which touches OverlayTouchDelegate
 * intercepts.
 */
package com.reactnativenavigation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalio.MainActivity;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class NavigationViewsTest {
    private MainActivity activity;
    private List<ViewController> controllers;
    private TopTabsViewPager pager;

    @Before
    public void start() {
        activity = Start.launch().get();
        controllers = Arrays.asList(new ViewController(new ReactView(Start.host().getCurrentReactContext(), "first")),
                new ViewController(new ReactView(Start.host().getCurrentReactContext(), "second")));
        // The pager built here is in no window until a test adds it, and the render test relies on
        // that.
        pager = new TopTabsLayoutCreator(activity, controllers).create();
    }

    /**
     * Walks the view tree TopTabs is expected to build: its first child holds one view per tab,
     * and each tab's first child is the label. Index 1 therefore gives the second tab's text view.
     */
    private static TextView tabText(TopTabs tabs, int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(index)).getChildAt(0);
    }

    @Test
    public void topTabsJoinTheTopBarAtIndexOneOnlyWhenShownWithTabs() {
        TopBar topBar = new TopBar(activity);
        TopTabs tabs = new TopTabs(activity);
        // Before init there are no tabs, so asking to show them must not add the view to the top
        // bar.
        tabs.setVisibility(topBar, true);
        assertNull(tabs.getParent());

        tabs.init(pager);
        assertEquals(2, tabs.getTabCount());
        // Two show calls in a row check that showing twice does not add twice: the tabs sit once,
        // at index 1, and the bar has two children.
        tabs.setVisibility(topBar, true);
        tabs.setVisibility(topBar, true);
        assertSame(tabs, topBar.getChildAt(1));
        assertEquals(2, topBar.getChildCount());
        tabs.setVisibility(topBar, false);
        assertNull(tabs.getParent());

        tabs.setVisibility(topBar, true);
        // clear must remove the tabs and also detach the view from the bar.
        tabs.clear();
        assertEquals(0, tabs.getTabCount());
        assertNull(tabs.getParent());
    }

    @Test
    public void tabTextColoursFontSizeAndTypefaceApplyToTheTabs() {
        TopTabs tabs = new TopTabs(activity);
        tabs.init(pager);
        // A Colour built from null carries no value, so the unselected colour keeps its default,
        // which the next assertion expects to be white.
        tabs.applyTopTabsColors(new Colour(Color.RED), new Colour(null));
        assertEquals(Color.RED, tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0));
        assertEquals(Color.WHITE, tabs.getTabTextColors().getColorForState(tabs.getDefaultTabColors(), 0));
        // A null selected colour must keep the red set before, while the blue must reach tab 1's
        // text.
        tabs.applyTopTabsColors(new Colour(null), new Colour(Color.BLUE));
        assertEquals(Color.RED, tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0));
        assertEquals(Color.BLUE, tabText(tabs, 1).getCurrentTextColor());

        float size = tabText(tabs, 0).getTextSize();
        // A null size must leave the text size as it was.
        tabs.applyTopTabsFontSize(new Number(null));
        assertEquals(size, tabText(tabs, 0).getTextSize(), 0);
        tabs.applyTopTabsFontSize(new Number(21));
        // 21 is read as sp and scaled by the display metrics. At a scaled density of 1.0 it gives
        // 21 px, and at 2.0 it gives 42 px. The 0.01 tolerance covers float rounding.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, activity.getResources().getDisplayMetrics());
        assertEquals(expected, tabText(tabs, 1).getTextSize(), 0.01);

        // Only tab 1 gets the typeface; tab 0 must keep another.
        tabs.setFontFamily(1, Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, tabText(tabs, 1).getTypeface());
        assertFalse(Typeface.MONOSPACE.equals(tabText(tabs, 0).getTypeface()));
    }

    @Test
    public void thePagerHasAPageForEachControllerAndItsAdapterHearsPageChanges() {
        // Two controllers must give two child pages.
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.isCurrentView(controllers.get(1).getView()));
        assertFalse(pager.isCurrentView(new View(activity)));
        // setCurrentItem notifies the page-change listeners, so the adapter is expected to report
        // controller 1 as its current tab.
        pager.setCurrentItem(1);
        assertSame(controllers.get(1), ((TopTabsAdapter) pager.getAdapter()).getCurrentTab());
    }

    @Test
    public void thePagerIsRenderedOnlyWhenEveryPageIs() {
        // An empty pager is not rendered, and neither is a full one that is not yet in a window.
        assertFalse(new TopTabsLayoutCreator(activity, new ArrayList<ViewController>()).create().isRendered());
        assertFalse(pager.isRendered());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        // Idling the main looper runs the pending work after the addView, so the pages get laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.isRendered());
        // Hiding a single page with GONE must be enough to make the whole pager count as not
        // rendered.
        controllers.get(0).getView().setVisibility(View.GONE);
        assertFalse(pager.isRendered());
    }

    @Test
    public void aButtonIdReachesTheCurrentPagesComponent() {
        // The press goes to the component of the page at index 1, named second, and comes out as
        // an RNN.NavigationButtonPressed event with its componentId and buttonId.
        pager.setCurrentItem(1);
        pager.onPress("save");
        List<String> events = Start.host().jsEvents;
        assertEquals("RNN.NavigationButtonPressed {\"componentId\":\"second\",\"buttonId\":\"save\"}", events.get(events.size() - 1));
    }

    @Test
    public void aTouchDownOutsideTheTargetAnswersTheBehaviourAndOtherTouchesGoToThePager() {
        ReactView host = new ReactView(activity, "host");
        View target = new View(activity);
        host.addView(target);
        // The target covers 0 to 100 on both axes inside the host, so (150, 150) falls outside it
        // and (50, 50) inside.
        target.layout(0, 0, 100, 100);
        OverlayTouchDelegate touches = new OverlayTouchDelegate(pager, host);
        MotionEvent downOutside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0);
        MotionEvent downInside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent moveOutside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 150, 0);

        // Until setBehaviour is given true, even a down outside the target is not intercepted.
        assertFalse(touches.onInterceptTouchEvent(downOutside));
        touches.setBehaviour(new Bool(true));
        assertTrue(touches.onInterceptTouchEvent(downOutside));
        // With the behaviour set but the pager not clickable, only a down outside the target is
        // intercepted. A move is not a down, so it is not intercepted.
        assertFalse(touches.onInterceptTouchEvent(downInside));
        assertFalse(touches.onInterceptTouchEvent(moveOutside));
        // Once the pager is clickable, the down inside the target and the move outside it are both
        // expected to be intercepted.
        pager.setClickable(true);
        assertTrue(touches.onInterceptTouchEvent(downInside));
        assertTrue(touches.onInterceptTouchEvent(moveOutside));
    }
}
