/*
 * Launches MainActivity through Start and calls ReactInterface methods, checking their effects
 * through Robolectric shadows: started intents, soft input state, the window background, the build
 * tags and the state of stubbed SDKs. call() returns the printed outcome of each call. JVM-wide
 * state that a test changes, such as the security manager and Build.TAGS, is put back in finally
 * blocks so later tests see the usual values.
 */
package com.fensalio.rninterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.facebook.react.bridge.ReadableMap;
import com.fensalio.ContentCardsActivity;
import com.fensalio.MainActivity;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
import com.quantummetric.instrument.QuantumMetric;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

@RunWith(DeviceRunner.class)
public class ReactInterfaceTest {
    private MainActivity activity;

    @Before
    public void start() {
        // launch() gives back an activity controller, and get() returns the running activity that
        // the shadows inspect.
        activity = Start.launch().get();
    }

    private static String call(String method, String args) throws Exception {
        return Start.call("ReactInterface", method, args).toString();
    }

    private static String datePattern(String options) throws Exception {
        ReadableMap result = (ReadableMap) Start.call("ReactInterface", "getDatePattern", "[" + options + "]").value();
        // Some locale data puts a narrow no-break space (U+202F) before the AM/PM marker;
        // replacing it with a normal space keeps the expected patterns the same either way.
        return result.getMap("result").getString("pattern").replace('\u202f', ' ');
    }

    @Test
    public void appExitFinishesTheActivityAndEndsTheProcess() throws Exception {
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the test JVM survives; checkPermission
        // allows everything else, including restoring the earlier manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // The outcome shows exit was asked for with status 0 after the activity had been told
            // to finish.
            assertEquals("threw java.lang.SecurityException: exit 0", call("AppExit", "[]"));
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void getDataFromNativeCallsBackTheSampleData() throws Exception {
        String answer = call("getDataFromNative", "[]");
        // The callback gets null in its first slot and the sample data string in its second.
        assertTrue(answer, answer.startsWith("called back [null,\"{'MAC_ADDR:123456'"));
    }

    @Test
    public void getDatePatternFollowsFormatLengthAndSelector() throws Exception {
        // With no options the pattern is short and covers both date and time; formatLength is read
        // without regard to case, and full gives the long date with the time.
        assertEquals("M/d/yy h:mm a", datePattern("{}"));
        assertEquals("MMM d, y h:mm a", datePattern("{\"options\": {\"formatLength\": \"medium\"}}"));
        assertEquals("MMMM d, y", datePattern("{\"options\": {\"formatLength\": \"long\", \"selector\": \"date\"}}"));
        assertEquals("MMMM d, y h:mm a", datePattern("{\"options\": {\"formatLength\": \"FULL\"}}"));
        assertEquals("h:mm a", datePattern("{\"options\": {\"selector\": \"time\"}}"));
    }

    @Test
    public void hideKeyboardHidesTheSoftInput() throws Exception {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the hide has a visible keyboard to act on.
        input.showSoftInput(activity.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(input).isSoftInputVisible());
        call("hideKeyboard", "[]");
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void intializeQuatumMetricsStartsASessionNamedAfterTheApp() throws Exception {
        call("intializeQuatumMetrics", "[\"client-1\", \"https://qm.example.com\"]");
        // The stubbed SDK records the started session as client id, url and app name separated by
        // spaces.
        assertEquals("client-1 https://qm.example.com Fensalio", QuantumMetric.startedSession());
    }

    @Test
    public void openApiTrackerOpensTheTrackerScreen() throws Exception {
        call("openApiTracker", "[]");
        assertEquals(com.chuckerteam.chucker.api.Chucker.Screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void isRootedDeviceReadsTheBuildTags() throws Exception {
        String tags = Build.TAGS;
        try {
            // Build.TAGS is a static final field, so reflection sets it; release-keys reads as not
            // rooted and test-keys as rooted.
            ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
            assertEquals("resolved false", call("isRootedDevice", "[]"));
            ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
            assertEquals("resolved true", call("isRootedDevice", "[]"));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    @Test
    public void openNotificationCenterShowsTheContentCards() throws Exception {
        // A content card added to the stubbed SDK has to appear as the last item of the list that
        // ContentCardsActivity shows.
        com.appboy.Appboy.getInstance(activity).addContentCard("Fees waived this week");
        call("openNotificationCenter", "[]");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentCardsActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent the module started, so it gets the same
        // extras.
        ContentCardsActivity cards = Robolectric.buildActivity(ContentCardsActivity.class, intent).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) cards.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Fees waived this week", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
    }

    @Test
    public void theAppInitializeResponseIsKeptForJs() throws Exception {
        // Before anything is stored the response is null; a stored map is given back as the same
        // JSON.
        assertEquals("resolved null", call("getAppInitializeAPIResponse", "[]"));
        call("setAppInitializeAPIResponse", "[{\"country\": \"SE\"}]");
        assertEquals("resolved {\"country\":\"SE\"}", call("getAppInitializeAPIResponse", "[]"));
    }

    @Test
    public void resetWindowColorPicksTheColourOrTheSplash() throws Exception {
        // true paints the window plain white, while false puts back the splash bitmap.
        call("resetWindowColor", "[true]");
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        call("resetWindowColor", "[false]");
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void openAndroidSettingsOpensOnlyTheLocationSettings() throws Exception {
        // Only "Location" opens settings, and it does so for a result; "wifi" starts nothing.
        call("openAndroidSettings", "[\"wifi\"]");
        assertNull(shadowOf(activity).getNextStartedActivity());
        call("openAndroidSettings", "[\"Location\"]");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
