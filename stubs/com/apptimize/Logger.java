// Plain stand-in for the A/B test SDK's logger.
package com.apptimize;

import android.util.Log;

class Logger {
    static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
