package com.reactnativenavigation.views.r;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.reactnativenavigation.h.v;
import com.reactnativenavigation.k.a1.h_2;
import com.reactnativenavigation.k.h0;
import com.reactnativenavigation.k.m0;
import com.reactnativenavigation.k.o0;

import e.p.a.b;

import java.util.List;

@SuppressLint("ViewConstructor")
public class f_2 extends b implements com.reactnativenavigation.views.e_2, com.reactnativenavigation.views.f_2, m0.b {
    private List<o0> k0;

    public f_2(Context context, List<o0> viewControllers, h_2 adapter) {
        super(context);
        this.k0 = viewControllers;
        a(adapter);
    }

    private void a(h_2 adapter) {
        // A high limit keeps every page attached instead of letting the pager drop distant ones.
        setOffscreenPageLimit(99);
        for (o0 viewController : k0) {
            addView(viewController.m(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        setAdapter(adapter);
        // The adapter is also registered as a b.j_2, so it must implement that type or this cast
        // throws.
        a((b.j_2) adapter);
    }

    @Override
    public void a(String componentId) {
        int currentItem = getCurrentItem();
        // This expects the current page's view to be an h0; any other view fails the cast.
        h0 childVc = (h0)k0.get(currentItem).m();
        childVc.b(componentId);
    }

    @Override
    public boolean b() {
        // An empty pager reports false. Otherwise every controller's o() must be true.
        return k0.size() != 0 && g();
    }

    public boolean c(View view) {
        for (o0 vc : k0) {
            if (vc.m() == view) {
                return true;
            }
        }

        return false;
    }

    public void a(v event) {

    }

    private boolean g() {
        for (o0 viewController : k0) {
            if (!viewController.o()) {
                return false;
            }
        }

        return true;
    }
}
