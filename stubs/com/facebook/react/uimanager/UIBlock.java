// Stand-in for React Native's UI block: work run on the UI thread over the native views.
package com.facebook.react.uimanager;

public interface UIBlock {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
