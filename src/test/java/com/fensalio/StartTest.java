/*
 * Launches the app under the device runner, sends JS-style calls through Start to the
 * ReactInterface module, and checks that the host loads its bundle from the synced assets path
 * under the files directory.
 */
package com.fensalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class StartTest {

    @Test
    public void theAppStartsAndAJsCallReachesAModuleThroughTheHost() throws Exception {
        Start.launch();
        // A call's result prints as an outcome word and a value, so a method with no promise reads
        // "returned null" and a resolved promise reads "resolved true"; the flag set in the first
        // call is what the second call reads back.
        assertEquals("returned null", Start.call("ReactInterface", "setAppInitializeTriggered", "[true]").toString());
        assertEquals("resolved true", Start.call("ReactInterface", "isAppInitializeTriggered", "[]").toString());
        assertTrue(Start.host().getSourceUrl().endsWith("files/WUSyncPush/syncassets/android/index.android.bundle"));
    }
}
