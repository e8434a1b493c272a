package com.reactnativenavigation.views.r;

import android.content.Context;

import com.reactnativenavigation.k.a1.h_2;
import com.reactnativenavigation.k.o0;

import java.util.List;

public class d_2 {
    private Context a;
    private List<o0> b;

    public d_2(Context context, List<o0> viewControllers) {
        this.a = context;
        this.b = viewControllers;
    }

    /**
     * Each call builds a new pager, and its adapter wraps the same controller list the pager uses.
     */
    public f_2 a() {
        return new f_2(a, b, new h_2(b));
    }
}
