/*
 * Opens the page named by the "loadurl" intent extra in a portrait WebView with JavaScript, DOM
 * storage and a TrustlyAndroid JavaScript bridge. The WebView client checks each page as it
 * starts; once a URL containing "securehandler" or "docupload-handler.html" begins loading, the
 * activity hands that URL back to its caller in a "url" extra with RESULT_OK and finishes. The
 * back key moves through WebView history only while the current page URL contains "trustly".
 */
package com.fensalio.trustly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensalio.R;

public class LoadUrlActivity extends Activity {

    /*********** Global Parameters **********/

    public static String LOAD_URL = "loadurl";

    public static String SHOW_HEADER = "showHeader";

    public static String HEADER_TEXT = "headerText";

    public static String SHOW_BACK = "showBack";

    public static String SHOW_DONE = "showDone";

    public static String DONE_TEXT = "doneText";

    /**
     * Stays null when onCreate returns early, which is what onBackPressed tests.
     */
    private WebView mWebView;

    private String mLoadURL;

    private boolean mIsHeader;

    private boolean mIsBackButton;

    private Dialog mProgressDialog;

    private boolean mIsShowDone;

    /*************** Overrided methods **************/

    @Override
    public void onBackPressed(){
        // Back only navigates within Trustly pages; the activity is closed here only when no page
        // was opened, as with an empty URL
        if(mWebView == null){
            super.onBackPressed();
        } else if(mWebView.canGoBack() && mWebView.getUrl().contains("trustly")){
            mWebView.goBack();
        }// end if



    }// end onBackPressed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_url);

        // An extra that is present but null or empty returns before the WebView is built, leaving
        // mWebView null.
        if(getIntent().hasExtra(LOAD_URL)) {
            mLoadURL = getIntent().getStringExtra(LOAD_URL);
            if(TextUtils.isEmpty(mLoadURL)) {
                return;
            }// end if
        }

        // The client is attached inside initializeWebView before loadUrl, so even the first page
        // start is checked for the handler URLs.
        initializeWebView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mWebView.loadUrl(mLoadURL);


    }// end onCreate

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }// end onNewIntent

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initializeWebView() {

        mWebView = (WebView) findViewById(R.id.webViewExternal);

        WebSettings settings = mWebView.getSettings();
        // Page scripts and DOM storage are enabled; cross access from file URLs is switched off on
        // API 16 and up, where those setters exist.
        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        settings.setDomStorageEnabled(true);

        // Remote content debugging follows the FLAG_DEBUGGABLE bit, so it is on only in debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }//end if

        // Page scripts reach a TrustlyJavascriptInterface bound to this activity under the name
        // TrustlyAndroid.
        mWebView.addJavascriptInterface(new TrustlyJavascriptInterface(this), "TrustlyAndroid");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("WU_RN","---LOADURL-Page finished -> "+url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("WU_RN","---LOADURL-Page started -> "+url);

                // This is a substring test on the full URL, so the text anywhere in it, including
                // the query, triggers the return. setResult has to run before finish for the
                // caller to receive the url extra.
                if(url.contains("securehandler") || url.contains("docupload-handler.html")){
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    setResult(RESULT_OK,intent);

                    finish();
                }// end if

            }


        });

    }// end initializeWebView
}// end loadurl
