/*
 * Turns the options that JS passes into OkHttp objects. buildRequest makes the URL, method,
 * headers and body. buildOkHttpClient makes a client that uses the given cookie jar, can trust
 * only certificates bundled in assets, and passes each outgoing request through an interceptor
 * that adds the guard's headers. The guard is given the URL and the raw body bytes, so the
 * interceptor copies the body out before adding headers. getHeaders asks the guard for headers
 * without sending anything, and it uses bodyOf, as buildRequest does, to turn the body option into
 * text.
 */
package com.fensalio.util;

import com.apiguard3.APIGuard;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.solvitro.headers.RequestHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONException;

/**
 * Builds the OkHttp clients and requests of WURNHttpInterface from the options that JS passes.
 */
public class OkRNHttpUtils {

    private static final String HEADERS_KEY = "headers";
    private static final String BODY_KEY = "body";
    private static final String METHOD_KEY = "method";
    /**
     * Media type used when the JS headers give no Content-Type, so a string body or a map body is
     * then sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A client that keeps cookies in the jar and sends the guard's headers on each request. With
     * certs, the names of certificate files in the app's assets, only those certificates are
     * trusted; with null, the system's trust applies.
     */
    public static OkHttpClient buildOkHttpClient(ReactApplicationContext context, CookieJar cookieJar, String url,
                                                 ReadableArray certs, ReadableMap options, final APIGuard apiGuard) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(cookieJar);
        if (certs != null) {
            // The assets are read before the TLS context is made, so a missing or unreadable file
            // fails with IllegalArgumentException from trustManagerFor, not with the
            // IllegalStateException below.
            X509TrustManager trustManager = trustManagerFor(context, certs);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null random source let the provider's defaults apply;
                // only the trust side is replaced.
                sslContext.init(null, new X509TrustManager[]{trustManager}, null);
                // OkHttp is given the same trust manager that the socket factory uses, which it
                // needs to check certificate chains.
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            byte[] body = null;
            // A request with no body, such as a GET from buildRequest, gives the guard a null
            // body.
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                // The body is copied into memory so the guard gets its exact bytes; the request
                // keeps its original body object for sending.
                request.body().writeTo(buffer);
                body = buffer.readByteArray();
            }
            Request.Builder signed = request.newBuilder();
            for (Map.Entry<String, String> header : apiGuard.getRequestHeaders(request.url().toString(), body).entrySet()) {
                // header() replaces any value already set under that name, so the guard's value
                // wins over one passed from JS.
                signed.header(header.getKey(), header.getValue());
            }
            return chain.proceed(signed.build());
        });
        return builder.build();
    }

    /**
     * Trusts exactly the certificates read from the named assets, each stored in a new in-memory
     * key store.
     */
    private static X509TrustManager trustManagerFor(ReactApplicationContext context, ReadableArray certs) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store instead of reading one.
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certs.size(); i++) {
                try (InputStream in = context.getAssets().open(certs.getString(i))) {
                    // Aliases are cert0, cert1 and so on by index, so a duplicate file name stores
                    // the same certificate twice without overwriting an entry.
                    keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(in));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (GeneralSecurityException | IOException e) {
            // Key store and asset errors both surface as IllegalArgumentException, which points at
            // the certs argument.
            throw new IllegalArgumentException("The pinned certificates can't be read", e);
        }
    }

    /**
     * The request that options describe: method (GET by default), headers and a body that is a
     * string or a map sent as JSON.
     */
    public static Request buildRequest(ReactApplicationContext context, ReadableMap options, String url) throws JSONException {
        Request.Builder builder = new Request.Builder().url(url);
        if (options.hasKey(HEADERS_KEY)) {
            // JS headers are set first so that their Content-Type can choose the body's media type
            // below.
            RequestHeaders.addHeaders(options.getMap(HEADERS_KEY), builder);
        }
        // The method name from JS is uppercased, so "post" becomes POST; with no method key the
        // request is a GET.
        String method = options.hasKey(METHOD_KEY) ? options.getString(METHOD_KEY).toUpperCase() : "GET";
        RequestBody body = null;
        String content = bodyOf(options);
        // A body is made when there is content or when the method is POST, PUT or PATCH, which
        // OkHttp won't accept without a body. Example: {method: "post"} with no body gives POST
        // with an empty string body, while {method: "delete"} gives DELETE with a null body.
        if (content != null || method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            // This throwaway build only reads back the Content-Type that the JS headers set; the
            // URL is already in place.
            String contentType = builder.build().header("Content-Type");
            body = RequestBody.create(content == null ? "" : content, contentType != null ? MediaType.parse(contentType) : JSON);
        }
        return builder.method(method, body).build();
    }

    /**
     * The guard's headers for the request that options and url describe.
     */
    public static Map<String, String> getHeaders(ReactApplicationContext context, ReadableMap options, String url, APIGuard apiGuard) throws JSONException {
        String content = bodyOf(options);
        // With no body option the guard gets null, as the interceptor gives it for a bodyless
        // request.
        return apiGuard.getRequestHeaders(url, content == null ? null : content.getBytes(StandardCharsets.UTF_8));
    }

    private static String bodyOf(ReadableMap options) throws JSONException {
        if (!options.hasKey(BODY_KEY) || options.isNull(BODY_KEY)) return null;
        // A map body becomes its JSON text; any other type is read as a string.
        if (options.getType(BODY_KEY) == ReadableType.Map) return MapUtil.toJSONObject(options.getMap(BODY_KEY)).toString();
        return options.getString(BODY_KEY);
    }
}
