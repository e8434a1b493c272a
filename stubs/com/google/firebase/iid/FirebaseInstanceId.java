// Plain stand-in for the push service's instance id: one id for the process, and a token for
// each sender and scope made from it.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken(String senderId, String scope) {
        return id + ":" + scope + ":" + senderId;
    }

    @Override
    public String toString() {
        return "FirebaseInstanceId " + id;
    }
}
