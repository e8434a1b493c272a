// Plain stand-in for the marketing SDK's in-app message: its text and its extras.
package com.appboy.n;

import java.util.Map;

public class b {
    private final String message;
    private final Map<String, String> extras;

    public b(String message, Map<String, String> extras) {
        this.message = message;
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String n() {
        return message;
    }
}
