/*
 * Robolectric tests for the Trustly payment flow as the JS bridge drives it. Setup calls the
 * RNTrustlyInterface module's intializeTrustlyWithURL with a checkout URL and takes the
 * activity-for-result that the main activity then starts. It builds a LoadUrlActivity from that
 * intent, so each test works on the activity's web view. The tests play page starts, back presses,
 * activity results and bridge calls into that activity, then check whether it finishes, its result
 * code and the events that reach JS through the test host's jsEvents list.
 */
package com.fensalio.trustly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.fensalio.MainActivity;
import com.fensalio.R;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(DeviceRunner.class)
public class TrustlyTest {
    private MainActivity main;
    private Intent started;
    private LoadUrlActivity payment;
    private WebView webView;

    @Before
    public void openThePaymentPage() throws Exception {
        main = Start.launch().get();
        // The argument is a JSON array string, the shape a bridge call passes. Its one element is
        // the URL the payment page must load first, which the first test checks as the web view's
        // last loaded URL.
        Start.call("RNTrustlyInterface", "intializeTrustlyWithURL", "[\"https://checkout.trustly.example/start\"]");
        // getNextStartedActivityForResult consumes that start. Its intent is kept so tests can
        // hand a result back with receiveResult. If the module started nothing, this gives null
        // and setup fails.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        payment = Robolectric.buildActivity(LoadUrlActivity.class, started).setup().get();
        webView = payment.findViewById(R.id.webViewExternal);
    }

    @Test
    public void aSecureHandlerPageEndsThePaymentAndJsHearsItsUrl() {
        assertEquals("https://checkout.trustly.example/start", shadowOf(webView).getLastLoadedUrl());
        String done = "https://pay.example.com/securehandler?order=9";
        // Drives the web view client by hand with a page start for a URL whose path is
        // securehandler. The test expects that page start to finish the activity with RESULT_OK.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, done, null);

        assertTrue(payment.isFinishing());
        ShadowActivity shadow = shadowOf(payment);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not deliver the result on its own, so the test passes it back to the
        // main activity, which is expected to forward the URL to JS.
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        List<String> events = Start.host().jsEvents;
        assertEquals("TRUSTLY_PAYMENT_PROCESSED {\"url\":\"" + done.replace("/", "\\/") + "\"}", events.get(events.size() - 1));
    }

    @Test
    public void aCancelledPaymentSendsNothing() {
        int count = Start.host().jsEvents.size();
        // Even with a securehandler URL in the extras, RESULT_CANCELED must leave the number of JS
        // events unchanged.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, new Intent().putExtra("url", "https://x.example/securehandler"));
        assertEquals(count, Start.host().jsEvents.size());
    }

    @Test
    public void backGoesBackOnlyInsideThePaymentPages() {
        // The first back press happens on a checkout.trustly.example page that has history, so
        // exactly one goBack is expected. The second, on a bank.example page, must neither go back
        // nor finish the activity.
        webView.loadUrl("https://checkout.trustly.example/bank");
        shadowOf(webView).setCanGoBack(true);
        payment.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        webView.loadUrl("https://bank.example/login");
        payment.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(payment.isFinishing());

        // An activity opened with an empty LOAD_URL extra is expected to finish on back instead.
        LoadUrlActivity blank = Robolectric.buildActivity(LoadUrlActivity.class, new Intent().putExtra(LoadUrlActivity.LOAD_URL, "")).setup().get();
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void thePageOpensABanksAppByItsUrlScheme() {
        // The bridge object is looked up under the name the page's script uses. openURLScheme must
        // return true and start an ACTION_VIEW intent for the URL, limited to the given package.
        TrustlyJavascriptInterface trustly = (TrustlyJavascriptInterface) shadowOf(webView).getJavascriptInterface("TrustlyAndroid");
        assertTrue(trustly.openURLScheme("se.bank.app", "bankapp://authorize?id=7"));
        Intent opened = shadowOf(payment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("bankapp://authorize?id=7"), opened.getData());
        assertEquals("se.bank.app", opened.getPackage());
    }
}
