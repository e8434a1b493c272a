// Stand-in for React Native's value of any JavaScript type.
package com.facebook.react.bridge;

public interface Dynamic {
    String asString();
}
