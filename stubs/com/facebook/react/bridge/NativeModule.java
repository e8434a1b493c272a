// Stand-in for React Native's native module type (React Native's runtime can't run on a JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
