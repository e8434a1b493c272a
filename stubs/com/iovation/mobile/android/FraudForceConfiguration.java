// Plain stand-in for the fraud-check SDK's configuration.
package com.iovation.mobile.android;

public class FraudForceConfiguration {
    final String subscriberKey;
    final boolean networkCalls;

    private FraudForceConfiguration(String subscriberKey, boolean networkCalls) {
        this.subscriberKey = subscriberKey;
        this.networkCalls = networkCalls;
    }

    public static class Builder {
        private String subscriberKey;
        private boolean networkCalls;

        public Builder subscriberKey(String subscriberKey) {
            this.subscriberKey = subscriberKey;
            return this;
        }

        public Builder enableNetworkCalls(boolean enable) {
            networkCalls = enable;
            return this;
        }

        public FraudForceConfiguration build() {
            if (subscriberKey == null || subscriberKey.isEmpty()) throw new IllegalArgumentException("A subscriber key is required");
            return new FraudForceConfiguration(subscriberKey, networkCalls);
        }
    }
}
