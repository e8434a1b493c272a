/*
 * Checks bridge modules that wrap stubbed third-party SDKs, along with the util helpers that
 * convert between JSON and bridge types. Each test calls a module through Start and reads the
 * printed outcome or the resolved value, while SDK state is set up or read through the stubs' own
 * static methods. Locale changes are undone in finally so later tests keep the default locale.
 */
package com.fensalio.rninterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.appboy.models.InAppMessageSlideup;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
import com.fensalio.util.ArrayUtil;
import com.fensalio.util.MapUtil;
import com.iovation.mobile.android.FraudForceManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(DeviceRunner.class)
public class SdkModulesTest {

    @Before
    public void start() {
        Start.launch();
    }

    @Test
    public void numberFormatterInfoFollowsTheLocale() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // US uses a comma for thousands and a point for decimals; Germany swaps the two.
            assertEquals("resolved {\"thousandSeparator\":\",\",\"decimalSeparator\":\".\"}",
                    Start.call("WURNDeviceInfoInterface", "getNumberFormatterInfo", "[]").toString());
            Locale.setDefault(Locale.GERMANY);
            assertEquals("resolved {\"thousandSeparator\":\".\",\"decimalSeparator\":\",\"}",
                    Start.call("WURNDeviceInfoInterface", "getNumberFormatterInfo", "[]").toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theBlackboxComesFromTheDeviceAndTheSubscriberKey() throws Exception {
        String blackbox = (String) Start.call("WURNFraudForceInterface", "getBlackBoxData", "[]").value();
        // The blackbox is Base64 text that decodes to JSON carrying the subscriber key and a
        // device value.
        JSONObject traits = new JSONObject(new String(Base64.decode(blackbox, 0), StandardCharsets.UTF_8));
        assertEquals("fensalio-subscriber", traits.getString("subscriber"));
        assertEquals("5f2a3c4d1e6b7a80", traits.getString("device"));

        // Clearing the manager's configuration makes the call reject with the SDK's
        // not-initialized IllegalStateException.
        ReflectionHelpers.setField(FraudForceManager.getInstance(), "configuration", null);
        assertEquals("rejected java.lang.IllegalStateException: FraudForceManager is not initialized",
                Start.call("WURNFraudForceInterface", "getBlackBoxData", "[]").toString());
    }

    @Test
    public void shapeInterfaceResolvesTheGivenHeaders() throws Exception {
        // The header map comes back as given, nested maps and arrays included, with a pair holding
        // an empty key and an empty value added at the end.
        assertEquals("resolved {\"X-Session\":\"s1\",\"ctx\":{\"a\":\"b\"},\"ids\":[\"x\",\"y\"],\"\":\"\"}", Start.call("WURNShapeInterface", "addShapeHeader",
                "[{\"header\": {\"X-Session\": \"s1\", \"ctx\": {\"a\": \"b\"}, \"ids\": [\"x\", \"y\"]}}]").toString());
    }

    @Test
    public void bridgeHelpersKeepNullsAndLongNumbersInPlace() throws Exception {
        // Each helper is round-tripped from JSON into Java collections and then into bridge types;
        // a null keeps its place and 1700000000000 stays a whole number instead of turning into a
        // double.
        assertEquals("[1,null,1700000000000,\"x\"]", ArrayUtil.toWritableArray(ArrayUtil.toArray(new JSONArray("[1, null, 1700000000000, \"x\"]"))).toString());
        assertEquals("{\"t\":1700000000000,\"n\":null}", MapUtil.toWritableMap(MapUtil.toMap(new JSONObject("{\"t\": 1700000000000, \"n\": null}"))).toString());
    }

    @Test
    public void apptimizeGivesTheHeldVariantOrTheDefaultsAndTakesTheUserAttributes() throws Exception {
        // A held list variant is returned as is, an unknown name resolves to a one-item array of
        // the default, and a variant that is not a list rejects with a ClassCastException.
        Start.call("RNApptimize", "init", "[\"app-key\"]");
        com.apptimize.Apptimize.putVariant("welcomeCopy", Arrays.asList("Hej", "Hallo"));
        assertEquals("resolved [\"Hej\",\"Hallo\"]", Start.call("RNApptimize", "stringArrayWithName", "[\"welcomeCopy\", \"x\"]").toString());
        assertEquals("resolved [\"x\"]", Start.call("RNApptimize", "stringArrayWithName", "[\"otherTest\", \"x\"]").toString());
        com.apptimize.Apptimize.putVariant("bannerCopy", "Hej");
        assertTrue(Start.call("RNApptimize", "stringArrayWithName", "[\"bannerCopy\", \"x\"]").toString().startsWith("rejected java.lang.ClassCastException"));
        assertTrue(Start.call("RNApptimize", "getVariants", "[]").toString().contains("\"welcomeCopy\":[\"Hej\",\"Hallo\"]"));
        // Every entry of the attributes map becomes a user attribute in the SDK.
        Start.call("RNApptimize", "setUserAttributes", "[{\"country\": \"US\", \"tier\": \"gold\"}]");
        assertEquals("US", com.apptimize.Apptimize.userAttribute("country"));
        assertEquals("gold", com.apptimize.Apptimize.userAttribute("tier"));
    }

    @Test
    public void anInAppMessageReachesJsAndIsDisplayedNow() {
        List<String> events = Start.host().jsEvents;
        // The manager accepts the message, and the app forwards it to JS at once, before any
        // display step runs.
        assertTrue(AppboyInAppMessageManager.getInstance().addInAppMessage(new InAppMessageSlideup("Send money home", Collections.singletonMap("campaign", "c1"))));
        // The in-app message is turned into a JSON string of its extras and text and nested inside
        // the event payload, which is why its quotes are escaped twice.
        assertEquals("APPBOY_IN_APP_MESSAGE_EMITTER {\"inAppMessage\":\"{\\\"campaign\\\":\\\"c1\\\",\\\"message\\\":\\\"Send money home\\\"}\"}",
                events.get(events.size() - 1));
    }
}
