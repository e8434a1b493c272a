// Stand-in for the navigation library's pager adapter over view controllers, one page each. It
// also listens for page changes and keeps the selected page.
package com.reactnativenavigation.k.a1;

import com.reactnativenavigation.k.o0;

import java.util.List;

import e.p.a.b;

public class h_2 extends e.p.a.a implements b.j_2 {
    private final List<o0> viewControllers;
    private int selected;

    public h_2(List<o0> viewControllers) {
        this.viewControllers = viewControllers;
    }

    @Override
    public int getCount() {
        return viewControllers.size();
    }

    @Override
    public void a(int position) {
        selected = position;
    }

    public o0 a() {
        return viewControllers.get(selected);
    }
}
