// Plain stand-in for the deep-link SDK's instance (the service can't be had here).
package io.branch.referral;

import android.content.Context;

public class c_2 {
    private static c_2 instance;

    public static synchronized c_2 a(Context context) {
        if (instance == null) instance = new c_2();
        return instance;
    }

    public static c_2 getInstance() {
        return instance;
    }
}
