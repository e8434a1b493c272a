// Plain stand-in for the bot-defence SDK's view of a response: its headers.
package com.apiguard3;

import java.util.Map;

public class AGResponse {
    private final Map<String, String> headers;

    private AGResponse(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private Map<String, String> headers;

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public AGResponse build() {
            return new AGResponse(headers);
        }
    }
}
