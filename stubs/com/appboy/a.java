// Plain stand-in for the marketing SDK's entry point (the service can't be had here). It keeps,
// per process, the opened session, the push token, the current user and the content cards.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static a instance;
    private final User user = new User();
    private final List<String> contentCards = new ArrayList<>();
    private String pushToken;
    private Activity sessionActivity;

    public static synchronized a d(Context context) {
        if (instance == null) instance = new a();
        return instance;
    }

    /** Wipes everything the SDK keeps: the next d(Context) starts anew. */
    public static synchronized void e(Context context) {
        instance = null;
    }

    /** Opens a session for the activity. */
    public void b(Activity activity) {
        sessionActivity = activity;
    }

    public Activity getSessionActivity() {
        return sessionActivity;
    }

    /** Registers the device's push token. */
    public void e(String token) {
        pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public User d() {
        return user;
    }

    public void changeUser(String userId) {
        user.id = userId;
    }

    public List<String> getContentCards() {
        return contentCards;
    }

    public void addContentCard(String card) {
        contentCards.add(card);
    }

    public static class User {
        private String id;

        /** The user's id; null for the device's anonymous user. */
        public String a() {
            return id;
        }
    }
}
