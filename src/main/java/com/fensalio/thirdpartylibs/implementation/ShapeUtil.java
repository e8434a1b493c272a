/*
 * Shared-instance ShapeInterface whose initialize only writes one info log line and whose log
 * method ignores its message. getHeaderKey, getHeaderGET and getHeaderPOST each return an empty
 * string whatever their arguments, so callers get empty rather than null header values.
 */
package com.fensalio.thirdpartylibs.implementation;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fensalio.thirdpartylibs.interfaces.ShapeInterface;

public class ShapeUtil implements ShapeInterface {

    private static final ShapeUtil ourInstance = new ShapeUtil();


    private ShapeUtil() {

    }

    public static ShapeUtil getInstance() {

        return ourInstance;
    }


    public void initialize (Context context, Application app) {

        Log.i("WU_RN","Shape initialization");

    }


    public void log (String msg){

    }

    public String getHeaderKey (){

        return "";
    }


    public String getHeaderGET (String path){

        return "";
    }


    public String getHeaderPOST (String path, String payload){

        return "";
    }


}
