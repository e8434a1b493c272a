package com.fensalio.trustly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Added to the payment page as "TrustlyAndroid": the page calls it to open a bank's app.
 */
public class TrustlyJavascriptInterface {

    private final Activity activity;

    public TrustlyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the bank's app by its URL scheme; packageName, when given, picks that app. Answers
     * whether an app was there to open it.
     */
    @JavascriptInterface
    public boolean openURLScheme(String packageName, String URIScheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URIScheme));
        if (packageName != null && !packageName.isEmpty()) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
