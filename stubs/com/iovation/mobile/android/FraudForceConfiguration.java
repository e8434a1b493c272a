// Plain stand-in for the fraud-check SDK's configuration.
package com.iovation.mobile.android;

public class FraudForceConfiguration {
    final String subscriberKey;

    private FraudForceConfiguration(String subscriberKey) {
        this.subscriberKey = subscriberKey;
    }

    public static class Builder {
        private String subscriberKey;

        public Builder subscriberKey(String subscriberKey) {
            this.subscriberKey = subscriberKey;
            return this;
        }

        /** The stand-in makes no network calls either way. */
        public Builder enableNetworkCalls(boolean enable) {
            return this;
        }

        public FraudForceConfiguration build() {
            if (subscriberKey == null || subscriberKey.isEmpty()) throw new IllegalArgumentException("A subscriber key is required");
            return new FraudForceConfiguration(subscriberKey);
        }
    }
}
