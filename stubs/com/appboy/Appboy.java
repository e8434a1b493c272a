// Plain stand-in for the marketing SDK's entry point (the service can't be had here). It keeps,
// per process, the opened session, the push token, the current user and the content cards.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Appboy {
    private static Appboy instance;
    private final AppboyUser user = new AppboyUser();
    private final List<String> contentCards = new ArrayList<>();
    private String pushToken;
    private Activity sessionActivity;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    /** Wipes everything the SDK keeps: the next getInstance(Context) starts anew. */
    public static synchronized void wipeData(Context context) {
        instance = null;
    }

    public void openSession(Activity activity) {
        sessionActivity = activity;
    }

    public Activity getSessionActivity() {
        return sessionActivity;
    }

    /** Registers the device's push token. */
    public void registerAppboyPushMessages(String token) {
        pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public AppboyUser getCurrentUser() {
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
}
