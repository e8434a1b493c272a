/*
 * Hosts the React Native Navigation screen: it shows a launch layout, locks portrait orientation,
 * and ties Braze in-app messages and a Branch session to the activity lifecycle. A static state
 * value survives recreation through the saved-instance bundle, and a new intent re-runs the
 * application's onCreate when that value equals restartState.
 */
package com.fensalio;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.reactnativenavigation.NavigationActivity;

import io.branch.rnbranch.RNBranchModule;

public class MainActivity extends NavigationActivity {

    public static final String ACTIVITY_STATE = "state";

    /**
     * Static, so it is shared by every instance and lasts as long as the process; onCreate
     * restores it from the bundle and onNewIntent compares it with restartState.
     */
    public static int currentState = 1;
    public static int restartState = 2;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_screen);

        if (savedInstanceState != null) {
            currentState = savedInstanceState.getInt(ACTIVITY_STATE);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Appboy.getInstance(getApplicationContext()).openSession(this);
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launch intent so that getIntent in onStart hands the new link data to
        // Branch.
        setIntent(intent);

        if (currentState == restartState) {
            Log.i("SHINE", "Restarting app" + currentState);
            Application application = getApplication();
            application.onCreate();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ACTIVITY_STATE, currentState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering again in onResume keeps the manager bound to this
        // activity only while it is in the foreground.
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RNBranchModule.initSession(getIntent().getData(), this);
    }


}
