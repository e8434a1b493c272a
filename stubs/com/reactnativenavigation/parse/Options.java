// Stand-in for the navigation library's screen options.
package com.reactnativenavigation.parse;

public class Options {
}
