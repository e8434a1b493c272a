/*
 * Contract for setup with a context and application, then header lookups: one key, GET values per
 * path, POST values per path and payload.
 */
package com.fensalio.thirdpartylibs.interfaces;

import android.app.Application;
import android.content.Context;

public interface ShapeInterface {

    void initialize (Context context, Application app);

    String getHeaderKey ();

    String getHeaderGET (String path);

    String getHeaderPOST (String path, String payload);

}
