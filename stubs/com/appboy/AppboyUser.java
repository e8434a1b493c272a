// Plain stand-in for the marketing SDK's current user.
package com.appboy;

public class AppboyUser {
    String id;

    /** The user's id; null for the device's anonymous user. */
    public String getUserId() {
        return id;
    }
}
