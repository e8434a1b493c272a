/*
 * Contract for a helper that is set up with a context and then supplies a blackbox string.
 */
package com.fensalio.thirdpartylibs.interfaces;

import android.content.Context;

public interface IovationInterface {

    void initialize (Context context);

    String getBlackbox();

}
