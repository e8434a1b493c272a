// Stand-in for React Native's host lifecycle listener (only named as a field type here).
package com.facebook.react.bridge;

public interface LifecycleEventListener {
}
