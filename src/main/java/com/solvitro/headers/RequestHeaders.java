/*
 * Copies every key of a JavaScript header map onto an OkHttp request builder as a string header.
 */
package com.solvitro.headers;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import okhttp3.Request;

public class RequestHeaders {
    public static void addHeaders(ReadableMap headers, Request.Builder builder) {
        ReadableMapKeySetIterator iterator = headers.keySetIterator();
        while (iterator.hasNextKey()) {
            String headerName = iterator.nextKey();
            String headerValue = headers.getString(headerName);
            // addHeader appends, so a name already on the builder gets a second value instead of
            // being replaced.
            builder.addHeader(headerName, headerValue);
        }
    }
}
