// Stand-in for React Native's autolinked package list. No library that autolinking would add is
// part of this build, so the list starts empty; the app adds its own package to it.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
