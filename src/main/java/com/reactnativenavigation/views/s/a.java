package com.reactnativenavigation.views.s;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.reactnativenavigation.h.m0.h_2;
import com.reactnativenavigation.k.h0;
import com.reactnativenavigation.views.f_2;

public class a {
    private final Rect a = new Rect();

    private f_2 c;
    private h0 d;
    private com.reactnativenavigation.h.m0.a b = new h_2();

    public a(f_2 tabsPager, h0 host) {
        this.c = tabsPager;
        this.d = host;
    }

    private boolean c(MotionEvent ev) {
        a().getHitRect(a);
        return a.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public void a(com.reactnativenavigation.h.m0.a behaviour) {
        this.b = behaviour;
    }

    public boolean b(MotionEvent ev) {
        // Only a touch-down gets the hit test, and only when the behaviour's d() is set. Every
        // other event goes straight to the pager.
        boolean cancelBsOpenOnTouchTabs = b.d() && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (cancelBsOpenOnTouchTabs) {
            return a(ev);
        } else {
            return c.a(ev);
        }
    }

    public boolean a(MotionEvent ev) {
        if (c(ev)) {
            return c.a(ev);
        }
        // A touch outside the target view returns the behaviour's e() result instead of reaching
        // the pager.
        return b.e();
    }

    /**
     * Uses the host's first child when it has one, else the host view itself.
     */
    private View a() {
        return d.a().getChildCount() > 0 ? d.a().getChildAt(0) : d.a();
    }
}
