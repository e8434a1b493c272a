/*
 * IovationInterface with no behaviour: initialize does nothing and getBlackbox returns null, so
 * callers receive null instead of a blackbox string.
 */
package com.fensalio.thirdpartylibs.without_implementation;

import android.content.Context;

import com.fensalio.thirdpartylibs.interfaces.IovationInterface;

public class IovationUtil implements IovationInterface {

    @Override
    public void initialize(Context context) {
        // nothing to do here
    }

    @Override
    public String getBlackbox() {
        // no blackbox
        return null;
    }
}
