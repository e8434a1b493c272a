/*
 * Exercises the HTTP, cookie, guard-header and device-detail bridge modules against an OkHttp
 * MockWebServer, which the JUnit rule starts before and shuts down after each test. fetch() sends
 * httpFetch through Start and returns the printed outcome, while some tests read the resolved map
 * directly. proxyThroughServer() routes plain HTTP for any host name through the mock server so
 * made-up hosts such as shop.test reach it, and dropProxy() clears those JVM-wide properties after
 * every test. The HTTPS tests give the server a certificate and pass sslPinning options to check
 * which certificates are trusted.
 */
package com.fensalio.rninterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.ReadableMap;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
import com.fensalio.util.DeviceInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(DeviceRunner.class)
public class HttpTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void start() {
        Start.launch();
    }

    @After
    public void dropProxy() {
        // The proxy settings are JVM system properties, so they would otherwise leak into later
        // tests that expect a direct connection.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Sends plain HTTP for any host to the mock server, as a proxy. */
    private void proxyThroughServer() {
        // Only the http.* properties are set, so HTTPS requests in the pinning test still connect
        // directly.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    private static String fetch(String url, String options) throws Exception {
        // The url and options are spliced as raw text into a JSON array, so options must be valid
        // JSON and the url must contain no quotes.
        return Start.call("WURNHttpInterface", "httpFetch", "[\"" + url + "\", " + options + "]").toString();
    }

    private static HandshakeCertificates serverCertificates(HeldCertificate certificate) {
        // Builds the server side of the handshake from a certificate together with its private
        // key.
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build();
    }

    @Test
    public void fetchSendsTheOptionsWithTheGuardHeadersAndResolvesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("hello").addHeader("X-Answer", "42"));
        // The options carry a lowercase method, an extra header and a body map, which the module
        // sends as POST with the body serialised to compact JSON.
        ReadableMap response = (ReadableMap) Start.call("WURNHttpInterface", "httpFetch", "[\"" + server.url("/send")
                + "\", {\"method\": \"post\", \"headers\": {\"X-Test\": \"yes\"}, \"body\": {\"name\": \"ada\"}}]").value();

        // The resolved map holds the status as a double, the same number type JS uses, alongside
        // bodyString and a headers map.
        assertEquals(200.0, response.getDouble("status"), 0);
        assertEquals("hello", response.getString("bodyString"));
        assertEquals("42", response.getMap("headers").getString("X-Answer"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("yes", request.getHeader("X-Test"));
        assertEquals("{\"name\":\"ada\"}", request.getBody().readUtf8());
        // The module adds a guard signature header to every fetch, even when the caller gave none.
        assertFalse(request.getHeader("X-Guard-Signature").isEmpty());
    }

    @Test
    public void anOtherStatusResolvesItsMessageAndAFailureItsError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setStatus("HTTP/1.1 404 Not Here"));
        // A 404 does not reject: the promise resolves with the status message from the status
        // line, here "Not Here".
        assertEquals("resolved Not Here", fetch(server.url("/").toString(), "{}"));
        String url = server.url("/").toString();
        server.shutdown();
        // Once the server is down the connection fails, and the failure also resolves with its
        // error message instead of rejecting.
        String failure = fetch(url, "{}");
        assertTrue(failure, failure.startsWith("resolved Failed to connect"));
    }

    @Test
    public void pinningTrustsOnlyTheCertificatesShippedInAssets() throws Exception {
        String pem;
        // The test resource holds a certificate and its key in PEM form; the pinning option names
        // localhost.cer, which the module looks up among the certificates shipped in assets.
        try (InputStream in = getClass().getResourceAsStream("/localhost.pem")) {
            pem = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String pinned = "{\"sslPinning\": {\"certs\": [\"localhost.cer\"]}}";
        // The false flag means the server answers requests itself and does not act as a tunnelling
        // proxy.
        server.useHttps(serverCertificates(HeldCertificate.decode(pem)).sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("pinned"));
        assertTrue(fetch(server.url("/").toString(), pinned).contains("\"bodyString\":\"pinned\""));

        MockWebServer stranger = new MockWebServer();
        // A freshly generated certificate for the same host name matches the host but not the
        // pinned certificate.
        stranger.useHttps(serverCertificates(new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build())
                .sslSocketFactory(), false);
        stranger.enqueue(new MockResponse().setBody("stranger"));
        String refused = fetch(stranger.url("/").toString(), pinned);
        assertFalse(refused, refused.contains("stranger"));
        // A request count of zero shows the handshake was refused before any request was sent.
        assertEquals(0, stranger.getRequestCount());
        stranger.shutdown();

        // A pinning map without a certs key resolves with a message, while an empty certs array
        // rejects.
        assertEquals("resolved key certs was not found", fetch(server.url("/").toString(), "{\"sslPinning\": {}}"));
        assertEquals("rejected certs array is empty",
                fetch(server.url("/").toString(), "{\"sslPinning\": {\"certs\": []}}"));
    }

    @Test
    public void cookiesAreKeptPerHostReplacedByNameAndPathAndRemovedByName() throws Exception {
        proxyThroughServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=one; Path=/").addHeader("Set-Cookie", "lang=en; Path=/"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=two; Path=/"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=bare; Path=/"));
        fetch("http://www.shop.test/", "{}");
        fetch("http://www.shop.test/", "{}");
        fetch("http://shop.test/", "{}");
        String domain = "[\"http://www.shop.test/\"]";

        assertEquals("resolved {\"lang\":\"en\",\"sid\":\"two\"}", Start.call("WURNHttpInterface", "getCookies", domain).toString());
        Start.call("WURNHttpInterface", "removeCookieByName", "[\"sid\"]");
        assertEquals("resolved {\"lang\":\"en\"}", Start.call("WURNHttpInterface", "getCookies", domain).toString());
        // The bare host also reads as empty once sid has been removed by name.
        assertEquals("resolved {}", Start.call("WURNHttpInterface", "getCookies", "[\"http://shop.test/\"]").toString());
    }

    @Test
    public void shapeHeadersComeFromTheGuardAndTakeTheTokenOfAParsedResponse() throws Exception {
        String args = "[\"https://api.example.com/pay\", {\"body\": \"amount=5\"}]";
        // addShapeHeader resolves a JSON string of headers for the url and body; before any parsed
        // response there is no token.
        JSONObject first = new JSONObject((String) Start.call("WURNHttpInterface", "addShapeHeader", args).value());
        // Parsing a response header that carries X-Guard-Token stores that token for later headers
        // and fetches.
        Start.call("WURNHttpInterface", "shapeParseResponse", "[{\"header\": {\"X-Guard-Token\": \"t-1\", \"status\": 200}}]");
        JSONObject second = new JSONObject((String) Start.call("WURNHttpInterface", "addShapeHeader", args).value());

        assertFalse(first.has("X-Guard-Token"));
        assertEquals("t-1", second.getString("X-Guard-Token"));
        // Two signatures for the same url and body differ, so each call produces a new one.
        assertNotEquals(first.getString("X-Guard-Signature"), second.getString("X-Guard-Signature"));
        server.enqueue(new MockResponse());
        fetch(server.url("/").toString(), "{}");
        assertEquals("t-1", server.takeRequest().getHeader("X-Guard-Token"));

        // A null options map rejects with a NullPointerException, and with no current activity the
        // call rejects with a plain message.
        assertTrue(Start.call("WURNHttpInterface", "addShapeHeader", "[\"https://api.example.com/pay\", null]").toString()
                .startsWith("rejected java.lang.NullPointerException"));
        Start.host().getCurrentReactContext().setCurrentActivity(null);
        assertEquals("rejected No current activity", Start.call("WURNHttpInterface", "addShapeHeader", args).toString());
    }

    @Test
    public void deviceDetailsPadTheLookedUpAddressOrFallBackToZeros() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is checked with the phone state permission denied, so it comes from the
        // settings value set here.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setReadPhoneStatePermission(false);
        try {
            assertNotNull(new DeviceInfo(app).getDeviceId());
        } finally {
            telephony.setReadPhoneStatePermission(true);
        }
        // The timestamp has a four-digit year, milliseconds and a numeric offset such as +0100.
        assertTrue(new DeviceInfo(app).getTimeStamp().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        proxyThroughServer();
        // The public address lookup goes over plain HTTP, so through the proxy it reaches the mock
        // server and receives this body.
        server.enqueue(new MockResponse().setBody("10.1.22.3"));
        ReadableMap details = (ReadableMap) Start.call("WURNDeviceInfoInterface", "getDeviceDetails", "[]").value();
        assertEquals("010001022003", details.getString("IP_ADDR"));
        assertEquals("Android OS", details.getString("DEVICE_OS"));
        assertEquals("GET http://whatismyip.akamai.com/ HTTP/1.1", server.takeRequest().getRequestLine());

        // With an error status queued before a body that is not an address, the field falls back
        // to twelve zeros.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("not an address"));
        details = (ReadableMap) Start.call("WURNDeviceInfoInterface", "getDeviceDetails", "[]").value();
        assertEquals("000000000000", details.getString("IP_ADDR"));

        Start.host().getCurrentReactContext().setCurrentActivity(null);
        // Without a current activity getDeviceDetails rejects with a NullPointerException.
        assertTrue(Start.call("WURNDeviceInfoInterface", "getDeviceDetails", "[]").toString().startsWith("rejected java.lang.NullPointerException"));
    }
}
