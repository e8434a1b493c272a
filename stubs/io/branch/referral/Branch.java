// Plain stand-in for the deep-link SDK's instance (the service can't be had here).
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }
}
