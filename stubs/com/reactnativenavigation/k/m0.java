// Stand-in for the navigation library's controller type whose nested listener type the tabs
// pager declares.
package com.reactnativenavigation.k;

public class m0 {
    public interface b {
    }
}
