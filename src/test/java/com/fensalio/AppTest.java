/*
 * Runs the app under DeviceRunner and checks start-up from outside: SDK setup and the push token
 * handoff in Application.onCreate, extraction of the JS bundle to files storage keyed by app
 * version, what MainActivity does on create, pause and resume, and the restart after an AppReload
 * call. Tests call app.onCreate() again to rerun start-up against state they have changed. Several
 * use Start to launch the activity and reach the React host. Some steps finish off the test
 * thread, so await polls for them.
 */
package com.fensalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.facebook.react.ReactInstanceManager;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
import com.iovation.mobile.android.FraudForceManager;

import io.branch.referral.Branch;
import io.branch.rnbranch.RNBranchModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(DeviceRunner.class)
public class AppTest {
    /**
     * Robolectric's application for the current test; its onCreate can be called again to repeat
     * start-up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls every 10 ms up to 500 times, about five seconds, and returns the last value. That
     * value is still null if it never appeared, so the caller then fails on its assertion or on a
     * null dereference.
     */
    private static <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) Thread.sleep(10);
        return value.get();
    }

    @Test
    public void appStartSetsUpTheSdksAndHandsThePushTokenToTheMarketingSdk() throws Exception {
        assertNotNull(Branch.getInstance());
        // The blackbox is Base64 text; decoded, it must hold the subscriber key from the app's
        // resources as a JSON field.
        String blackbox = new String(android.util.Base64.decode(FraudForceManager.getInstance().getBlackbox(app), 0), StandardCharsets.UTF_8);
        assertTrue(blackbox, blackbox.contains("\"subscriber\":\"" + app.getString(R.string.iovation_sub_key) + "\""));

        // Wiping first leaves no earlier user, token or data to affect the start-up checked next.
        com.appboy.Appboy.wipeData(app);
        com.appboy.Appboy.getInstance(app).changeUser("user-7");
        // Rerunning start-up with user-7 signed in must give the marketing SDK a push token ending
        // in ":FCM:" plus the configured sender id, and must keep the user.
        app.onCreate();
        String token = await(() -> com.appboy.Appboy.getInstance(app).getPushToken());
        assertTrue(token, token.endsWith(":FCM:" + app.getString(R.string.appboy_fcm_sender_id)));
        assertEquals("user-7", com.appboy.Appboy.getInstance(app).getCurrentUser().getUserId());

        com.appboy.Appboy.getInstance(app).changeUser("defaultUser-7");
        // With the user now defaultUser-7, the next start-up must leave the SDK with no user id.
        app.onCreate();
        // await needs a non-null value to stop, so the lambda maps a null user id to "wiped".
        assertEquals("wiped", await(() -> com.appboy.Appboy.getInstance(app).getCurrentUser().getUserId() == null ? "wiped" : null));
    }

    @Test
    public void theBundleIsExtractedOnFirstRunAgainForALargerVersionAndByUnzipAsset() throws Exception {
        // The first launch extracts the bundle to files storage. The host must load it from there
        // and record 1.0 as the client version.
        Start.launch();
        File bundle = new File(app.getFilesDir(), "WUSyncPush/syncassets/android/index.android.bundle");
        String original = new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8);
        assertEquals(bundle.getPath(), Start.host().getSourceUrl());
        assertEquals(original, Start.host().getJSBundle());
        assertEquals("1.0", app.getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE).getString("clientVersion", null));

        // Overwriting the extracted copy and restarting at the same version shows that extraction
        // isn't repeated, because the host now reads "old".
        Files.write(bundle.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        app.onCreate();
        assertEquals("old", Start.host().getJSBundle());

        // Raising the version name to 2.9 makes the next start-up extract again and record 2.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.9";
        app.onCreate();
        assertEquals(original, Start.host().getJSBundle());
        assertEquals("2.9", app.getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE).getString("clientVersion", null));

        Files.write(bundle.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // 2.10.1 after 2.9 must also count as larger, so versions are compared part by part as
        // numbers; compared as text, "2.10.1" sorts before "2.9" and no extraction would happen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.10.1";
        app.onCreate();
        assertEquals(original, Start.host().getJSBundle());

        Files.write(bundle.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // unzipAsset extracts the bundle again on request and answers with a JSON object whose
        // copy field is "success".
        assertEquals("resolved {\"copy\":\"success\"}", Start.call("WURNDeviceInfoInterface", "unzipAsset", "[]").toString());
        assertEquals(original, new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void mainActivityShowsTheLaunchScreenInPortraitAndOpensTheSdkSessions() {
        Uri link = Uri.parse("fensalio://open/offers");
        // A VIEW intent carrying the link lets the test check that the activity hands the link to
        // Branch as the session link.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        MainActivity activity = controller.get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The content view's first child must have a background, the launch screen.
        assertNotNull(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        assertSame(activity, com.appboy.Appboy.getInstance(app).getSessionActivity());
        assertEquals(link, RNBranchModule.getSessionLink());
        // The in-app message manager holds the activity only while it is resumed: pause clears it
        // and resume registers it again.
        assertSame(activity, AppboyInAppMessageManager.getInstance().getRegisteredActivity());
        controller.pause();
        assertNull(AppboyInAppMessageManager.getInstance().getRegisteredActivity());
        controller.resume();
        assertSame(activity, AppboyInAppMessageManager.getInstance().getRegisteredActivity());
    }

    @Test
    public void afterAppReloadTheNewIntentStartsTheApplicationAgain() throws Exception {
        ActivityController<MainActivity> controller = Start.launch();
        ReactInstanceManager before = Start.host();
        try {
            // AppReload must start MainActivity again with CLEAR_TOP. Robolectric only records
            // started activities, so the test delivers that intent itself with newIntent.
            Start.call("ReactInterface", "AppReload", "[]");
            Intent reload = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());
            assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            controller.newIntent(reload);
            // A new React host after the intent shows that the application was started again.
            assertNotSame(before, Start.host());
        } finally {
            // The static currentState is set to 1 in finally, even when an assertion fails, so
            // what the reload left there doesn't reach later tests in the same JVM.
            MainActivity.currentState = 1;
        }
    }
}
