/*
 * Covers keystore-backed string encryption through WuCryptUtil and the bridge modules that keep
 * credentials and flags in the app's private SharedPreferences: migration, mapping of user
 * defaults, and device PIN or pattern authentication. start() launches the app, opens the same
 * preference file the modules write to, and gets the crypt singleton, so tests can read the
 * preferences directly and decrypt stored values to check them. setDeviceSecure() switches the
 * shadow keyguard between secure and not. authenticate() drives the asynchronous flow: the host
 * call returns a pending JSCall, the started confirm screen is answered through MainActivity, and
 * the test waits for the promise to settle.
 */
package com.fensalio.rninterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.fensalio.MainActivity;
import com.fensalio.start.DeviceRunner;
import com.fensalio.start.Start;
import com.fensalio.util.WuCryptUtil;

import java.security.KeyStore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class SecureStorageTest {
    private MainActivity main;
    private SharedPreferences prefs;
    private WuCryptUtil crypt;

    @Before
    public void start() {
        main = Start.launch().get();
        // The file name has to match the one the modules use, otherwise the asserts would read an
        // empty file.
        prefs = main.getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE);
        crypt = WuCryptUtil.getInstance(main);
    }

    private static String call(String module, String method, String args) throws Exception {
        return Start.call(module, method, args).toString();
    }

    private static String pin(String method, String args) throws Exception {
        return call("WURNDevicePinPatternInterface", method, args);
    }

    private void setDeviceSecure(boolean secure) {
        shadowOf((KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(secure);
    }

    @Test
    public void theDeviceKeystoreEncryptsAndDecryptsTheText() throws Exception {
        // The ciphertext is non-empty and does not contain the plain text, and decrypting it gives
        // back the original.
        String encrypted = crypt.encryptString("someone@example.com");
        assertNotEquals("", encrypted);
        assertFalse(encrypted.contains("someone"));
        assertEquals("someone@example.com", crypt.decryptString(encrypted));
        // new char[300] holds 300 NUL characters, each replaced by 'a'; input of that length makes
        // encryptString return null.
        assertNull(crypt.encryptString(new String(new char[300]).replace('\0', 'a')));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Encrypting creates its key under a fixed alias in the Android keystore.
        assertTrue(keyStore.containsAlias("WesternUnion"));
    }

    @Test
    public void migrationEncryptsAndDecryptsTheStoredCredentials() throws Exception {
        // encryptR3AndroidPref resolves the email already encrypted under keyRememberMeEmail, and
        // the decrypt call turns it back into the plain email.
        String email = ((ReadableMap) Start.call("WURNMigrationInterface", "encryptR3AndroidPref", "[\"a@b.se\"]").value()).getString("keyRememberMeEmail");
        assertEquals("resolved {\"keyRememberMeEmail\":\"a@b.se\"}",
                call("WURNMigrationInterface", "decryptR3keyRememberMeEmailAndroidPref", new JSONArray().put(email).toString()));
        String pinValue = crypt.encryptString("1234");
        // With an encrypted password the result holds both username and password; with an empty
        // password only username comes back.
        assertEquals("resolved {\"username\":\"a@b.se\",\"password\":\"1234\"}",
                call("WURNMigrationInterface", "decryptR3AndroidPref", new JSONArray().put(email).put(pinValue).toString()));
        assertEquals("resolved {\"username\":\"a@b.se\"}",
                call("WURNMigrationInterface", "decryptR3AndroidPref", new JSONArray().put(email).put("").toString()));
    }

    @Test
    public void userDefaultsAreMappedIntoTheAppPreferences() throws Exception {
        // Each pair is a user-default key and its value; the asserts below show where the module
        // files each one in the preferences.
        String[][] values = {{"FirstLaunch", "true"}, {"LanguageSelected", "1"}, {"isTouchOpted", "true"},
                {"isScreenLockOpted", "1"}, {"UserCredStored", "0"}, {"CountryCode", "SE"},
                {"UserLocale", "sv"}, {"UserID", "a@b.se"}, {"username", "ada"}, {"password", "pw1"}, {"theme", "dark"}};
        for (String[] value : values) {
            call("WURNMigrationInterface", "setUserDefaultsDataValue", new JSONArray().put(value[0]).put(value[1]).toString());
        }
        // "true" and "1" both become boolean true, and "0" for UserCredStored sets both
        // fingerprint availability flags to false.
        assertTrue(prefs.getBoolean("firstLaunchTime", false));
        assertTrue(prefs.getBoolean("localeSelected", false));
        assertTrue(prefs.getBoolean("isFingerprintOpted", false));
        assertTrue(prefs.getBoolean("isScreenLockOpted", false));
        assertFalse(prefs.getBoolean("fingerprintOptAvailable", true));
        assertFalse(prefs.getBoolean("fingerprintOptAvailable1", true));
        assertEquals("SE", prefs.getString("userCountry", null));
        assertEquals("sv", prefs.getString("selectedLangCode", null));
        // UserID is stored encrypted under both emailID and keyRememberMeEmail, username under
        // fingerprintEmail and password under password, while theme is stored as plain text under
        // its own key.
        assertEquals("a@b.se", crypt.decryptString(prefs.getString("emailID", null)));
        assertEquals("a@b.se", crypt.decryptString(prefs.getString("keyRememberMeEmail", null)));
        assertEquals("ada", crypt.decryptString(prefs.getString("fingerprintEmail", null)));
        assertEquals("pw1", crypt.decryptString(prefs.getString("password", null)));
        assertEquals("dark", prefs.getString("theme", null));

        // The credentials map is stored encrypted, username under username and password under
        // fingerprintPassword.
        call("WURNMigrationInterface", "storeCredentialsToR3", "[{\"username\": \"grace\", \"password\": \"pw2\"}, \"g@b.se\"]");
        assertEquals("grace", crypt.decryptString(prefs.getString("username", null)));
        assertEquals("pw2", crypt.decryptString(prefs.getString("fingerprintPassword", null)));

        call("WURNMigrationInterface", "setUserDefaultsDataValue", "[\"isTouchOpted\", \"false\"]");
        call("WURNMigrationInterface", "setUserDefaultsDataValue", "[\"LanguageSelected\", \"0\"]");
        // "false" and "0" turn the flags back off, so a later value overwrites an earlier one.
        assertFalse(prefs.getBoolean("isFingerprintOpted", true));
        assertFalse(prefs.getBoolean("localeSelected", true));
    }

    @Test
    public void pinPatternSupportFollowsTheKeyguard() throws Exception {
        setDeviceSecure(true);
        // Support follows the keyguard's secure state and is reported as "1" or "0".
        assertEquals("resolved {\"screenLockOptAvailable\":\"1\"}", pin("isDevicePinPatternSupported", "[]"));
        setDeviceSecure(false);
        assertEquals("resolved {\"screenLockOptAvailable\":\"0\"}", pin("isDevicePinPatternSupported", "[]"));
    }

    /** authenticateApp through the host; the confirm screen's result comes back through MainActivity. */
    private ReactInstanceManager.JSCall authenticate(String email, String password, int result) throws Exception {
        // The call stays pending while the module starts the confirm-credential screen for a
        // result.
        ReactInstanceManager.JSCall call = Start.host().callFunction("WURNDevicePinPatternInterface", "authenticateApp",
                new JSONArray().put(email).put(password));
        Intent confirm = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.getAction());
        // The result reaches the module through MainActivity's activity result, which settles the
        // promise; await waits up to 1000 ms for it.
        shadowOf(main).receiveResult(confirm, result, null);
        assertTrue(call.await(1000));
        return call;
    }

    @Test
    public void authenticateAppStoresNewCredentialsOrGivesTheStoredOnes() throws Exception {
        setDeviceSecure(true);
        // A first success with credentials stores them encrypted and turns on isScreenLockOpted;
        // the resolved map echoes the email and password.
        assertEquals("resolved {\"authentication\":\"1\",\"email\":\"a@b.se\",\"pwd\":\"pw\"}",
                authenticate("a@b.se", "pw", Activity.RESULT_OK).toString());
        assertEquals("a@b.se", crypt.decryptString(prefs.getString("fingerprintEmail", null)));
        assertTrue(prefs.getBoolean("isScreenLockOpted", false));

        assertEquals("resolved {\"authentication\":\"1\",\"email\":\"a@b.se\",\"pwd\":\"pw\"}",
                authenticate("", "", Activity.RESULT_OK).toString());
        assertEquals("resolved {\"authentication\":\"0\"}", authenticate("", "", Activity.RESULT_CANCELED).toString());
        pin("pinPatternClear", "[]");
        // After pinPatternClear a success with empty credentials leaves fingerprintEmail as an
        // empty string.
        authenticate("", "", Activity.RESULT_OK);
        assertEquals("", prefs.getString("fingerprintEmail", null));

        Start.host().getCurrentReactContext().setCurrentActivity(null);
        // Without a current activity authenticateApp rejects with a NullPointerException.
        assertTrue(pin("authenticateApp", "[\"a@b.se\", \"pw\"]").startsWith("rejected java.lang.NullPointerException"));
    }

    @Test
    public void authenticateAppOpensTheSecuritySettingsWhenTheScreenCannotStart() throws Exception {
        setDeviceSecure(false);
        // On a device that is not secure the module opens the security settings instead of the
        // confirm screen.
        ReactInstanceManager.JSCall call = Start.host().callFunction("WURNDevicePinPatternInterface", "authenticateApp", new JSONArray().put("").put(""));
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(call.await(1000));
        // Coming back from settings with the device still not secure resolves authentication "0"
        // and screenLockOptAvailable "0".
        assertEquals("resolved {\"authentication\":\"0\",\"screenLockOptAvailable\":\"0\"}", call.toString());
    }

    @Test
    public void pinPatternStateIsKeptInThePreferences() throws Exception {
        // Opted reads -1 while nothing is stored, and saved reads 0.
        assertEquals("resolved {\"authentication\":\"-1\"}", pin("pinPatternOpted", "[]"));
        assertEquals("resolved {\"authentication\":\"0\"}", pin("pinPatternSaved", "[]"));
        // Updating the email and password stores the email encrypted and makes opted read 1.
        assertEquals("resolved {\"completed\":\"1\"}", pin("pinPatternUpdateEmailPassword", "[\"ada\", \"pw\"]"));
        assertEquals("ada", crypt.decryptString(prefs.getString("fingerprintEmail", null)));
        assertEquals("resolved {\"authentication\":\"1\"}", pin("pinPatternOpted", "[]"));
        ReadableMap saved = (ReadableMap) Start.call("WURNDevicePinPatternInterface", "pinPatternSaved", "[]").value();
        assertEquals("1", saved.getString("authentication"));
        // Once credentials are stored, saved also returns the stored encrypted email exactly as it
        // sits in the preferences.
        assertEquals(prefs.getString("fingerprintEmail", null), saved.getString("fingerprintEmail"));

        // Clearing resets both opted and saved to 0.
        assertEquals("resolved {\"authentication\":\"0\"}", pin("pinPatternClear", "[]"));
        assertEquals("resolved {\"authentication\":\"0\"}", pin("pinPatternOpted", "[]"));
        assertEquals("resolved {\"authentication\":\"0\"}", pin("pinPatternSaved", "[]"));
        // A value written straight into fingerprintPassword, not produced by the cipher, makes
        // opted read -1.
        prefs.edit().putString("fingerprintPassword", "x").commit();
        assertEquals("resolved {\"authentication\":\"-1\"}", pin("pinPatternOpted", "[]"));
        // A password that is not stored (none given, or refused by the key) is not opted in
        pin("pinPatternUpdateEmailPassword", "[\"ada\", null]");
        assertEquals("resolved {\"authentication\":\"-1\"}", pin("pinPatternOpted", "[]"));

        // The screen lock status is a separate flag that pinPatternUpdateStatus sets and that is
        // reported as "0" or "1".
        assertEquals("resolved {\"isScreenLockOpted\":\"0\"}", pin("pinPatternStatus", "[]"));
        assertEquals("resolved {\"isScreenLockOpted\":\"1\"}", pin("pinPatternUpdateStatus", "[true]"));
        assertEquals("resolved {\"isScreenLockOpted\":\"1\"}", pin("pinPatternStatus", "[]"));
    }
}
