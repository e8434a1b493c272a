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
import com.reactnativenavigation.h.m0.n;
import com.reactnativenavigation.k.a1.h_2;
import com.reactnativenavigation.k.h0;
import com.reactnativenavigation.k.o0;
import com.reactnativenavigation.views.r.c_2;
import com.reactnativenavigation.views.r.d_2;
import com.reactnativenavigation.views.r.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class NavigationViewsTest {
    private MainActivity activity;
    private List<o0> controllers;
    private f_2 pager;

    @Before
    public void start() {
        activity = Start.launch().get();
        controllers = Arrays.asList(new o0(new h0(Start.host().getCurrentReactContext(), "first")),
                new o0(new h0(Start.host().getCurrentReactContext(), "second")));
        pager = new d_2(activity, controllers).a();
    }

    private static TextView tabText(c_2 tabs, int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(index)).getChildAt(0);
    }

    @Test
    public void topTabsJoinTheTopBarAtIndexOneOnlyWhenShownWithTabs() {
        com.reactnativenavigation.views.topbar.a topBar = new com.reactnativenavigation.views.topbar.a(activity);
        c_2 tabs = new c_2(activity);
        tabs.a(topBar, true);
        assertNull(tabs.getParent());

        tabs.a(pager);
        assertEquals(2, tabs.getTabCount());
        tabs.a(topBar, true);
        tabs.a(topBar, true);
        assertSame(tabs, topBar.getChildAt(1));
        assertEquals(2, topBar.getChildCount());
        tabs.a(topBar, false);
        assertNull(tabs.getParent());

        tabs.a(topBar, true);
        tabs.a();
        assertEquals(0, tabs.getTabCount());
        assertNull(tabs.getParent());
    }

    @Test
    public void tabTextColoursFontSizeAndTypefaceApplyToTheTabs() {
        c_2 tabs = new c_2(activity);
        tabs.a(pager);
        tabs.a(new com.reactnativenavigation.h.m0.c_2(Color.RED), new com.reactnativenavigation.h.m0.c_2(null));
        assertEquals(Color.RED, tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0));
        assertEquals(Color.WHITE, tabs.getTabTextColors().getColorForState(tabs.getDefaultTabColors(), 0));
        tabs.a(new com.reactnativenavigation.h.m0.c_2(null), new com.reactnativenavigation.h.m0.c_2(Color.BLUE));
        assertEquals(Color.RED, tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0));
        assertEquals(Color.BLUE, tabText(tabs, 1).getCurrentTextColor());

        float size = tabText(tabs, 0).getTextSize();
        tabs.a(new n(null));
        assertEquals(size, tabText(tabs, 0).getTextSize(), 0);
        tabs.a(new n(21));
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, activity.getResources().getDisplayMetrics());
        assertEquals(expected, tabText(tabs, 1).getTextSize(), 0.01);

        tabs.a(1, Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, tabText(tabs, 1).getTypeface());
        assertFalse(Typeface.MONOSPACE.equals(tabText(tabs, 0).getTypeface()));
    }

    @Test
    public void thePagerHasAPageForEachControllerAndItsAdapterHearsPageChanges() {
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.c(controllers.get(1).m()));
        assertFalse(pager.c(new View(activity)));
        pager.setCurrentItem(1);
        assertSame(controllers.get(1), ((h_2) pager.getAdapter()).a());
    }

    @Test
    public void thePagerIsRenderedOnlyWhenEveryPageIs() {
        assertFalse(new d_2(activity, new ArrayList<o0>()).a().b());
        assertFalse(pager.b());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.b());
        controllers.get(0).m().setVisibility(View.GONE);
        assertFalse(pager.b());
    }

    @Test
    public void aButtonIdReachesTheCurrentPagesComponent() {
        pager.setCurrentItem(1);
        pager.a("save");
        List<String> events = Start.host().jsEvents;
        assertEquals("RNN.NavigationButtonPressed {\"componentId\":\"second\",\"buttonId\":\"save\"}", events.get(events.size() - 1));
    }

    @Test
    public void aTouchDownOutsideTheTargetAnswersTheBehaviourAndOtherTouchesGoToThePager() {
        h0 host = new h0(activity, "host");
        View target = new View(activity);
        host.addView(target);
        target.layout(0, 0, 100, 100);
        com.reactnativenavigation.views.s.a touches = new com.reactnativenavigation.views.s.a(pager, host);
        MotionEvent downOutside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0);
        MotionEvent downInside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent moveOutside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 150, 0);

        assertFalse(touches.b(downOutside));
        touches.a(new com.reactnativenavigation.h.m0.a(true));
        assertTrue(touches.b(downOutside));
        assertFalse(touches.b(downInside));
        assertFalse(touches.b(moveOutside));
        pager.setClickable(true);
        assertTrue(touches.b(downInside));
        assertTrue(touches.b(moveOutside));
    }
}
