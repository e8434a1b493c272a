package com.fensalio.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.ReactInstanceManager;
import com.fensalio.MainActivity;
import com.reactnativenavigation.NavigationApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric and feeds it the JS calls of the file that -Dcalls names, one a
 * line: the module's JS name, the method and its arguments as a JSON array (none: []). Prints how
 * each call was answered, the activities it started and every event that reached JS.
 */
@RunWith(DeviceRunner.class)
public class Start {
    private static final long ANSWER_MILLIS = 15000;

    /** Launches MainActivity, which creates the app (MainApplication) first, on a device with an id. */
    public static ActivityController<MainActivity> launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a3c4d1e6b7a80");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static ReactInstanceManager host() {
        return ((NavigationApplication) RuntimeEnvironment.getApplication()).getReactInstanceManager();
    }

    /** One JS call, with the UI thread run until it is answered or the time is up. */
    public static ReactInstanceManager.JSCall call(String module, String method, String args) throws Exception {
        ReactInstanceManager.JSCall call = host().callFunction(module, method, new JSONArray(args));
        long end = System.currentTimeMillis() + ANSWER_MILLIS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!call.await(20) && System.currentTimeMillis() < end);
        return call;
    }

    @Test
    public void run() throws Exception {
        launch();
        System.out.println("started; JS from " + host().getSourceUrl());
        int events = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2 || parts[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            System.out.println("  " + call(parts[0], parts[1], parts.length > 2 ? parts[2] : "[]"));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("  started activity " + started);
            }
            List<String> sent = host().jsEvents;
            for (; events < sent.size(); events++) {
                System.out.println("  event " + sent.get(events));
            }
        }
    }
}
