/*
 * ShapeInterface with no behaviour: initialize does nothing, and getHeaderKey, getHeaderGET and
 * getHeaderPOST all return null whatever their arguments, so callers receive null header values.
 */
package com.fensalio.thirdpartylibs.without_implementation;

import android.app.Application;
import android.content.Context;

import com.fensalio.thirdpartylibs.interfaces.ShapeInterface;

public class ShapeUtil implements ShapeInterface {
    @Override
    public void initialize(Context context, Application app) {
        // nothing to do here
    }

    @Override
    public String getHeaderKey() {
        return null;
    }

    @Override
    public String getHeaderGET(String path) {
        return null;
    }

    @Override
    public String getHeaderPOST(String path, String payload) {
        return null;
    }
}
