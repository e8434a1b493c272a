// Plain stand-in for the marketing SDK's slide-up in-app message, the kind the service sends.
package com.appboy.models;

import java.util.Map;

public class InAppMessageSlideup implements IInAppMessage {
    private final String message;
    private final Map<String, String> extras;

    public InAppMessageSlideup(String message, Map<String, String> extras) {
        this.message = message;
        this.extras = extras;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
