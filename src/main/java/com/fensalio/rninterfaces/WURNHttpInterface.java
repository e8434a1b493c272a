/*
 * Bridges JavaScript network calls to OkHttp, adding headers produced by the APIGuard SDK and
 * keeping cookies in an in-memory store keyed by host. The constructor initializes the static
 * APIGuard instance and builds a cookie jar whose callbacks fill cookieStore. getCookies and
 * removeCookieByName read and rewrite that same map under the jar's lock. httpFetch picks one of
 * two OkHttp clients, building it on first use with that jar and apiGuard, and settles the promise
 * later from OkHttp's callback. addShapeHeader passes request headers out of apiGuard, and
 * shapeParseResponse passes response headers into it.
 */
package com.fensalio.rninterfaces;

import android.app.Application;

import com.apiguard3.AGResponse;
import com.apiguard3.APIGuard;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fensalio.util.OkRNHttpUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  This module provides an interface between the Http profiling SDK APIGuard various JS fuctions.
 *  This module requires to initialize api guard.
 *
 *  */
public class WURNHttpInterface extends ReactContextBaseJavaModule implements APIGuard.Callback {

    private final ReactApplicationContext reactContext;
    private HashMap<String, List<Cookie>> cookieStore;
    /**
     * Holds whichever of the two clients the latest httpFetch call selected.
     */
    private OkHttpClient client;
    /**
     * Built once, on the first pinned request, from that request's url, certs and options. Later
     * pinned requests reuse it even when their url or certs differ.
     */
    private OkHttpClient sslPinningclient;
    /**
     * Built once, on the first request without sslPinning, from that request's url and options,
     * then reused by every later unpinned request.
     */
    private OkHttpClient nonsslPinningclient;
    private CookieJar cookieJar = null;

    /**
     * Static, so each construction of the module replaces the instance that getAPIGuard and the
     * other calls use.
     */
    private static APIGuard apiGuard;
    private static final String OPT_SSL_PINNING_KEY = "sslPinning";

    // BEGIN Constructor
    public WURNHttpInterface(ReactApplicationContext reactContext, android.app.Application application) throws IllegalAccessException, NoSuchMethodException {
        super(reactContext);

        // The module itself is passed as the SDK's callback; its log and checkCertificates methods
        // are empty here.
        apiGuard = new APIGuard();
        apiGuard.initialize(application, this, "basekernel.json", 2, "prod");

        this.reactContext = reactContext;
        this.cookieStore = new HashMap<String, List<Cookie>>();
        cookieJar = new CookieJar() {
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    setCookie(url, cookie);
                }
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                // Returns the stored list itself, not a copy. An unknown host yields a fresh empty
                // list, which is not added to the store.
                List<Cookie> cookies = cookieStore.get(url.host());
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }

            // Creates a host's list when its first cookie arrives, so this is the only place new
            // hosts enter cookieStore.
            public void setCookie(HttpUrl url, Cookie newCookie) {
                String host = url.host();
                List<Cookie> cookies = cookieStore.get(host);

                if (cookies == null) {
                    cookies = new ArrayList<Cookie>();
                    cookieStore.put(host, cookies);
                }

                putCookie(cookies, newCookie);
            }

            private void putCookie(List<Cookie> cookies, Cookie newCookie) {
                Cookie replaceCookie = null;
                for (Cookie cookie : cookies) {
                    // Two cookies match when name plus path are equal as one string; for example,
                    // name sid with path / gives sid/. The domain is not compared.
                    if ((cookie.name() + cookie.path()).equals(newCookie.name() + newCookie.path())) {
                        replaceCookie = cookie;
                        break;
                    }
                }

                // Removing and then appending moves an updated cookie to the end of the host's
                // list.
                if (replaceCookie != null) {
                    cookies.remove(replaceCookie);
                }
                cookies.add(newCookie);
            }
        };

    }

    /**
     * OkHttp's Headers.get returns the last value for a name, so a header repeated in the response
     * appears once, with its last value.
     */
    private WritableMap buildResponseHeaders(Response response) {
        Headers responseHeaders = response.headers();
        Set<String> headersNames = responseHeaders.names();
        WritableMap headers = Arguments.createMap();
        for (String headerName : headersNames) {
            headers.putString(headerName, responseHeaders.get(headerName));
        }
        return headers;
    }

    public static String getDomainName(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    public APIGuard getAPIGuard() {
        return apiGuard;
    }

    @Override
    public String getName() {
        return "WURNHttpInterface";
    }

    /**
     * Both SDK callbacks are accepted and ignored.
     */
    @Override
    public void log(String s) {
    }

    @Override
    public void checkCertificates(List<Certificate> certificateList, String s) {
    }

    /**
     * Async Javascipt function call to get API guard Cookies.
     */
    @ReactMethod
    public void getCookies(String domain, Promise promise) {
        // Under the cookie jar's lock, as responses save cookies on OkHttp's threads
        synchronized (cookieJar) {
            try {
                WritableMap newCookies = new WritableNativeMap();
                // Looks up by the URL's host, as the cookie jar stores them, and resolves an empty map when nothing is stored.
                List<Cookie> cookies = this.cookieStore.get(new URI(domain).getHost());
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        newCookies.putString(cookie.name(), cookie.value());
                    }
                }
                promise.resolve(newCookies);
            } catch (Exception e) {
                promise.reject(e);
            }
        }
    }

    /**
     * This function will clear the cookie matching the name.
     **/
    @ReactMethod
    public void removeCookieByName(String cookieName, Promise promise) {
        // Putting to keys that already exist does not change the map's structure, so replacing
        // lists while iterating keySet does not throw; the jar's lock keeps responses from adding
        // hosts meanwhile.
        synchronized (cookieJar) {
            for (String uri : cookieStore.keySet()) {
                List<Cookie> rTemp = new ArrayList<Cookie>();
                List<Cookie> cTemp = cookieStore.get(uri);
                if (cTemp != null) {
                    for (Cookie cookie : cTemp) {
                        if (!cookie.name().equals(cookieName)) {
                            rTemp.add(cookie);
                        }
                    }
                    cookieStore.put(uri, rTemp);
                }
            }
        }
        promise.resolve(null);
    }

    /**
     * Async functions to send the right header and trataments to the Across apiGuard
     */
    @ReactMethod
    public void httpFetch(final String url, ReadableMap options, final Promise promise) throws Throwable {
        final WritableMap response = Arguments.createMap();

        // Three outcomes: sslPinning with certs uses the pinned client; sslPinning without certs
        // resolves with a message and sends nothing; no sslPinning uses the unpinned client.
        if (options.hasKey(OPT_SSL_PINNING_KEY)) {
            if (options.getMap(OPT_SSL_PINNING_KEY).hasKey("certs")) {
                ReadableArray certs = options.getMap(OPT_SSL_PINNING_KEY).getArray("certs");
                // An empty certs array rejects the promise before any client is built.
                if (certs.size() == 0) {
                    promise.reject("certs array is empty");
                    return;
                }
                if (certs != null && sslPinningclient == null) {
                    sslPinningclient = OkRNHttpUtils.buildOkHttpClient(this.reactContext, cookieJar, url, certs, options, apiGuard);
                }
                client = sslPinningclient;
            } else {
                promise.resolve("key certs was not found");
                return;
            }
        } else {
            if (nonsslPinningclient == null) {
            	nonsslPinningclient = OkRNHttpUtils.buildOkHttpClient(this.reactContext, cookieJar, url, null, options, apiGuard);
            }
            client = nonsslPinningclient;
        }
        try {
            Request request = OkRNHttpUtils.buildRequest(this.reactContext, options, url);
            // enqueue returns at once, and the promise is settled later on an OkHttp worker
            // thread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure resolves the promise with the exception's message
                    // string, so JavaScript gets a string where it would otherwise get the
                    // response map.
                    promise.resolve(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response okResponse) throws IOException {
                    // isSuccessful covers codes 200 to 299. Only then is the body read and a map
                    // of status, bodyString and headers resolved; any other code resolves with the
                    // status message string.
                    if (okResponse.isSuccessful()) {
                        // ResponseBody.string reads the whole body into memory and closes it, so
                        // this branch needs no explicit close.
                        String bodyString = okResponse.body().string();
                        response.putInt("status", okResponse.code());
                        response.putString("bodyString", bodyString);
                        WritableMap headers = buildResponseHeaders(okResponse);
                        response.putMap("headers", headers);
                        promise.resolve(response);
                    } else {
                        promise.resolve(okResponse.message());
                        okResponse.close();
                    }
                }

            });
        } catch (JSONException e) {
            // Only a JSONException thrown while building the request rejects here.
            promise.reject(e);
        }
    }

    /**
     * This method add shape header
     */
  
    @ReactMethod
    public void addShapeHeader(String url, ReadableMap options, Promise promise) throws Throwable {
        // Headers are built only while an activity is present; otherwise, or when building them
        // throws, the promise is rejected.
        if (getCurrentActivity() != null) {
            try {
                Map<String, String> shapeHeaders = OkRNHttpUtils.getHeaders(this.reactContext, options, url, apiGuard);
                // The header map is serialized to a JSON string, and that string is what the
                // promise resolves with.
                JSONObject headers = new JSONObject(shapeHeaders);
                promise.resolve(headers.toString());
            } catch (Exception ex) {
                promise.reject(ex);
            }
        } else {
            promise.reject("No current activity");
        }
    }

    @ReactMethod
    public void shapeParseResponse(final ReadableMap responseFromShape) throws Throwable {
        // No promise is involved: a null map is ignored, and any error is printed and swallowed.
        if (responseFromShape != null) {
            try {
                // Only the header entry is read. Map values are stored as their toString form, and
                // values of any other type are dropped.
                ReadableMap header = responseFromShape.getMap("header");
                Map<String, String> headerMap = new HashMap<>();
                ReadableMapKeySetIterator iterator = header.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    ReadableType readableType = header.getType(key);
                    switch (readableType) {
                        case Map:
                            headerMap.put(key, header.getMap(key).toString());
                            break;
                        case String:
                            headerMap.put(key, header.getString(key));
                            break;
                        default:
                            //Do Nothing
                            break;
                    }
                }
                // The collected headers are handed to the apiGuard instance the constructor
                // initialized.
                AGResponse agMetaInfo = new AGResponse.Builder()
                        .headers(headerMap)
                        .build();
                this.apiGuard.parseResponse(agMetaInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
