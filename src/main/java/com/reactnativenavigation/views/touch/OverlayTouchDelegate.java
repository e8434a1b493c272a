package com.reactnativenavigation.views.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.reactnativenavigation.parse.params.Bool;
import com.reactnativenavigation.parse.params.NullBool;
import com.reactnativenavigation.viewcontrollers.IReactView;
import com.reactnativenavigation.views.TouchTarget;

public class OverlayTouchDelegate {
    private final Rect hitRect = new Rect();

    private TouchTarget tabsPager;
    private IReactView host;
    private Bool behaviour = new NullBool();

    public OverlayTouchDelegate(TouchTarget tabsPager, IReactView host) {
        this.tabsPager = tabsPager;
        this.host = host;
    }

    private boolean isTouchInside(MotionEvent ev) {
        getTargetView().getHitRect(hitRect);
        return hitRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public void setBehaviour(Bool behaviour) {
        this.behaviour = behaviour;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a touch-down gets the hit test, and only when the behaviour has a value. Every
        // other event goes straight to the pager.
        boolean cancelBsOpenOnTouchTabs = behaviour.hasValue() && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (cancelBsOpenOnTouchTabs) {
            return handleDown(ev);
        } else {
            return tabsPager.onTouchEvent(ev);
        }
    }

    public boolean handleDown(MotionEvent ev) {
        if (isTouchInside(ev)) {
            return tabsPager.onTouchEvent(ev);
        }
        // A touch outside the target view returns whether the behaviour is true instead of
        // reaching the pager.
        return behaviour.isTrue();
    }

    /**
     * Uses the host's first child when it has one, else the host view itself.
     */
    private View getTargetView() {
        return host.asView().getChildCount() > 0 ? host.asView().getChildAt(0) : host.asView();
    }
}
