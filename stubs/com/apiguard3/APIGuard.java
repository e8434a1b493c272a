// Plain stand-in for the bot-defence SDK (its service can't be had here). It signs each request:
// its headers carry a SHA-256 of the request's URL and body and of the token that the last
// response handed to parseResponse, and that token itself.
package com.apiguard3;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class APIGuard {
    public static final String SIGNATURE_HEADER = "X-Guard-Signature";
    public static final String TOKEN_HEADER = "X-Guard-Token";

    private Callback callback;
    private volatile String token = "";

    public void initialize(Application application, Callback callback, String config, int logLevel, String environment)
            throws IllegalAccessException, NoSuchMethodException {
        if (application == null) throw new IllegalAccessException("APIGuard needs the application");
        this.callback = callback;
        callback.log("APIGuard " + environment + " from " + config);
    }

    public Map<String, String> getRequestHeaders(String url, byte[] body) {
        if (callback == null) throw new IllegalStateException("APIGuard is not initialized");
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(url.getBytes(StandardCharsets.UTF_8));
            if (body != null) digest.update(body);
            digest.update(token.getBytes(StandardCharsets.UTF_8));
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put(SIGNATURE_HEADER, Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
            if (!token.isEmpty()) headers.put(TOKEN_HEADER, token);
            return headers;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void parseResponse(AGResponse response) {
        String next = response.getHeaders().get(TOKEN_HEADER);
        if (next != null) token = next;
    }

    public interface Callback {
        void log(String message);

        void checkCertificates(List<Certificate> certificates, String host);
    }
}
