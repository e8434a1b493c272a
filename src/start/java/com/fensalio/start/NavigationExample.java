package com.fensalio.start;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.fensalio.MainActivity;
import com.reactnativenavigation.h.m0.n;
import com.reactnativenavigation.k.a1.h_2;
import com.reactnativenavigation.k.h0;
import com.reactnativenavigation.k.o0;
import com.reactnativenavigation.views.r.c_2;
import com.reactnativenavigation.views.r.d_2;
import com.reactnativenavigation.views.r.f_2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Shows the navigation views at work, playing the navigation library's part: a tabs pager over
 * three screens, its top tabs in the top bar with tab options, a tab selected, a navigation button
 * pressed and touches routed through views.s.a. Prints what each step gave.
 */
@RunWith(DeviceRunner.class)
public class NavigationExample {

    @Test
    public void run() {
        MainActivity activity = Start.launch().get();
        ReactContext context = Start.host().getCurrentReactContext();
        List<o0> screens = Arrays.asList(new o0(new h0(context, "home")), new o0(new h0(context, "offers")),
                new o0(new h0(context, "profile")));
        f_2 pager = new d_2(activity, screens).a();
        System.out.println("tabs pager: " + pager.getChildCount() + " pages");

        com.reactnativenavigation.views.topbar.a topBar = new com.reactnativenavigation.views.topbar.a(activity);
        c_2 tabs = new c_2(activity);
        tabs.a(pager);
        tabs.a(topBar, true);
        System.out.println("top tabs: " + tabs.getTabCount() + " tabs, child " + topBar.indexOfChild(tabs) + " of the top bar");

        tabs.a(new com.reactnativenavigation.h.m0.c_2(Color.YELLOW), new com.reactnativenavigation.h.m0.c_2(Color.GRAY));
        tabs.a(new n(18));
        ViewGroup tabStrip = (ViewGroup) tabs.getChildAt(0);
        TextView firstTab = (TextView) ((ViewGroup) tabStrip.getChildAt(0)).getChildAt(0);
        System.out.printf("tab options: selected tab #%06X, others #%06X, font size 18 gives %.0f px text%n",
                tabs.getTabTextColors().getColorForState(tabs.getSelectedTabColors(), 0) & 0xFFFFFF,
                tabs.getTabTextColors().getColorForState(tabs.getDefaultTabColors(), 0) & 0xFFFFFF, firstTab.getTextSize());

        tabStrip.getChildAt(2).performClick();
        System.out.println("third tab pressed: pager on page " + pager.getCurrentItem() + ", adapter on screen "
                + screens.indexOf(((h_2) pager.getAdapter()).a()) + ", tab selected " + tabStrip.getChildAt(2).isSelected());

        pager.a("save");
        List<String> events = Start.host().jsEvents;
        System.out.println("button \"save\" pressed: " + events.get(events.size() - 1));

        h0 host = new h0(activity, "sheet");
        View target = new View(activity);
        host.addView(target);
        target.layout(0, 0, 100, 100);
        com.reactnativenavigation.views.s.a touches = new com.reactnativenavigation.views.s.a(pager, host);
        touches.a(new com.reactnativenavigation.h.m0.a(true));
        System.out.println("touch-down outside the target: " + touches.b(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0))
                + " (the behaviour's answer); inside: " + touches.b(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0))
                + " (the pager's answer: not clickable)");
    }
}
