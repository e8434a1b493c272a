/*
 * Keeps a login email and password behind the device's screen lock for JavaScript. authenticateApp
 * launches the system credential screen and, once the user confirms, either stores the given
 * credentials encrypted or, when called with two empty strings, decrypts and returns the stored
 * ones; the result arrives through an activity listener that settles the promise. The other
 * methods read or write the same private SharedPreferences keys to report, clear, replace or flag
 * the stored credentials, answering with maps whose status fields are "0", "1" or "-1" strings.
 * Credentials must first be stored, by authenticateApp with real values or by
 * pinPatternUpdateEmailPassword, before an empty-string call returns any.
 */
package com.fensalio.rninterfaces;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fensalio.R;
import com.fensalio.util.WuCryptUtil;

public class WURNDevicePinPatternInterface extends ReactContextBaseJavaModule  {
    public static final String KEYCHAIN_DATA = "RN_KEYCHAIN";

    /**
     * EMAIL, PASSWORD and AUTHENTICATION only name fields of the maps sent to JavaScript;
     * IS_SCREEN_LOCK_OPTED and the two credential keys serve both as SharedPreferences keys and as
     * map fields.
     */
    private static final String EMAIL = "email";
    private static final String PASSWORD = "pwd";
    private static final String AUTHENTICATION = "authentication";
    private static final String IS_SCREEN_LOCK_OPT_AVAILABLE = "screenLockOptAvailable";
    private static final String IS_SCREEN_LOCK_OPTED = "isScreenLockOpted";
    private static final String SCREEN_LOCK_USERNAME = "fingerprintEmail";
    private static final String SCREEN_LOCK_PASSWORD = "fingerprintPassword";

    /**
     * Request codes let onActivityResult tell the credential screen from the settings fallback;
     * results carrying any other code are ignored.
     */
    private static final int LOCK_REQUEST_CODE = 221;
    private static final int SECURITY_SETTING_REQUEST_CODE = 233;

    /**
     * Opened once in the constructor and shared by the methods that save or report credentials, so
     * stored values persist across launches.
     */
    private SharedPreferences prefs;

    private ReactApplicationContext reactContext;
    /**
     * Promise of the latest authenticateApp call, kept so authenticateAgain can hand its result to
     * the same caller.
     */
    Promise reactPromise;

    public WURNDevicePinPatternInterface(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.prefs = reactContext.getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return "WURNDevicePinPatternInterface";
    }

    @ReactMethod
    public void getDeviceDetails(Promise promise) {

    }
    @ReactMethod
    @TargetApi(27)
    private void authenticateApp(final String email, final String password, final Promise promise ) {
        reactPromise = promise;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) reactContext.getSystemService(Context.KEYGUARD_SERVICE);

            // createConfirmDeviceCredentialIntent exists from API 21, so older devices launch
            // nothing here.
            if (Build.VERSION.SDK_INT >= 21) {
                // The intent is null when no secure lock screen is set; starting it then throws,
                // as it does with no current activity, and the catch opens the security settings
                // instead.
                Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent(reactContext.getResources().getString(R.string.unlock), reactContext.getResources().getString(R.string.confirm_pattern));

                try {
                    getCurrentActivity().startActivityForResult(authIntent, LOCK_REQUEST_CODE, null);
                } catch (Exception e) {
                    // Fall back to the security settings when the credential screen can't be shown
                    Intent securitySettingIntent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                    try {
                        getCurrentActivity().startActivityForResult(securitySettingIntent, SECURITY_SETTING_REQUEST_CODE);
                    } catch (Exception e2) {
                        // If neither screen can open, the promise is rejected and the method
                        // returns before any listener is added.
                        promise.reject(e2);
                        return;
                    }
                }

                // Added after launching and removed on either known request code, so each launch
                // consumes one listener; the callback captures email, password and this call's
                // promise.
                reactContext.addActivityEventListener(new ActivityEventListener() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                        switch (requestCode) {
                            case LOCK_REQUEST_CODE:
                                // One result per authentication, so the listener goes with it
                                reactContext.removeActivityEventListener(this);
                                if (resultCode == Activity.RESULT_OK) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String userEmail = null;
                                    String userPassword = null;

                                    if (email.equalsIgnoreCase("") && password.equalsIgnoreCase("")) {

                                        // A missing key leaves that field null in the response.
                                        if (prefs.contains(SCREEN_LOCK_USERNAME)) {
                                            userEmail = WuCryptUtil.getInstance(reactContext.getApplicationContext()).decryptString(prefs.getString(SCREEN_LOCK_USERNAME, null));
                                        }
                                        if (prefs.contains(SCREEN_LOCK_PASSWORD)) {
                                            userPassword = WuCryptUtil.getInstance(reactContext.getApplicationContext()).decryptString(prefs.getString(SCREEN_LOCK_PASSWORD, null));
                                        }

                                    } else {

                                        userEmail = email;
                                        userPassword = password;

                                        editor.putString(SCREEN_LOCK_USERNAME, WuCryptUtil.getInstance(reactContext.getApplicationContext()).encryptString(email));
                                        editor.putString(SCREEN_LOCK_PASSWORD, WuCryptUtil.getInstance(reactContext.getApplicationContext()).encryptString(password));
                                        editor.putBoolean(IS_SCREEN_LOCK_OPTED, true);
                                        // commit writes synchronously, so pinPatternStatus and
                                        // pinPatternOpted see the new values once the promise
                                        // resolves.
                                        editor.commit();

                                    }
                                    WritableMap pinPatternResponse = new WritableNativeMap();
                                    // Credentials are returned in plain text, either decrypted or
                                    // as passed in.
                                    pinPatternResponse.putString(AUTHENTICATION, "1");
                                    pinPatternResponse.putString(EMAIL, userEmail);
                                    pinPatternResponse.putString(PASSWORD, userPassword);

                                    promise.resolve(pinPatternResponse);
                                } else {
                                    WritableMap pinPatternResponse = new WritableNativeMap();
                                    // A cancelled or failed confirmation resolves rather than
                                    // rejects, with authentication "0" and no credentials.
                                    pinPatternResponse.putString(AUTHENTICATION, "0");
                                    promise.resolve(pinPatternResponse);
                                }
                                break;
                            case SECURITY_SETTING_REQUEST_CODE:
                                reactContext.removeActivityEventListener(this);
                                WritableMap settingsResponse = new WritableNativeMap();
                                settingsResponse.putString(AUTHENTICATION, "0");
                                // After the user returns from the settings screen, the response
                                // reports whether a secure lock screen now exists, still with
                                // authentication "0".
                                settingsResponse.putString(IS_SCREEN_LOCK_OPT_AVAILABLE, isDeviceSecure() ? "1" : "0");
                                promise.resolve(settingsResponse);
                                break;
                            default:break;
                        }
                    }

                    @Override public void onNewIntent(Intent intent) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    private boolean isDevicePinPatternSupported(Promise promise) {

        WritableMap pinPatternResponse = new WritableNativeMap();

        // KeyguardManager.isDeviceSecure needs API 23, so older versions always report "0".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pinPatternResponse.putString(IS_SCREEN_LOCK_OPT_AVAILABLE, "0");
            promise.resolve(pinPatternResponse);
            return false;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) reactContext.getSystemService(Context.KEYGUARD_SERVICE);
            // isDeviceSecure checks for a PIN, pattern or password, unlike the private helper
            // below, which uses isKeyguardSecure.
            pinPatternResponse.putString(IS_SCREEN_LOCK_OPT_AVAILABLE, keyguardManager.isDeviceSecure() ? "1" : "0");
            promise.resolve(pinPatternResponse);
            return keyguardManager.isDeviceSecure();
        }
    }

    private boolean isDeviceSecure() {
        // isKeyguardSecure exists from API 16, so older versions count as not secure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) reactContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    @ReactMethod
    private void pinPatternClear(final Promise promise) {

        SharedPreferences.Editor editor = prefs.edit();
        // Empty strings are written instead of removing the keys, so pinPatternOpted afterwards
        // reports "0" rather than "-1"; the opted flag is left as it was.
        editor.putString(SCREEN_LOCK_USERNAME, "");
        editor.putString(SCREEN_LOCK_PASSWORD, "");
        editor.commit();

        WritableMap pinPatternResponse = new WritableNativeMap();
        pinPatternResponse.putString(AUTHENTICATION, "0");
        promise.resolve(pinPatternResponse);

    }

    @ReactMethod
    private void pinPatternOpted(final Promise promise) {
        String username = null;
        String password = null;
        if (prefs.contains(SCREEN_LOCK_USERNAME))
            username = prefs.getString(SCREEN_LOCK_USERNAME, null);
        if (prefs.contains(SCREEN_LOCK_PASSWORD))
            password = prefs.getString(SCREEN_LOCK_PASSWORD, null);

        WritableMap pinPatternResponse = new WritableNativeMap();

        // Three answers: "-1" when neither key was ever written, "1" when both hold values, "0"
        // when both were cleared to empty; a mixed pair, such as a stored username with a missing
        // password, also gives "-1".
        if (username == null && password == null) {
            pinPatternResponse.putString(AUTHENTICATION, "-1");
            promise.resolve(pinPatternResponse);
            return;
        }

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            pinPatternResponse.putString(AUTHENTICATION, "1");
        } else if ("".equals(username) && "".equals(password)) {
            pinPatternResponse.putString(AUTHENTICATION, "0");
        } else {
            pinPatternResponse.putString(AUTHENTICATION, "-1");
        }
        promise.resolve(pinPatternResponse);
    }

    @ReactMethod
    private void pinPatternSaved(final Promise promise) {

        // Null defaults and TextUtils.isEmpty treat missing and cleared keys alike, both giving
        // authentication "0".
        String username  = prefs.getString(SCREEN_LOCK_USERNAME, null);
        String password  = prefs.getString(SCREEN_LOCK_PASSWORD, null);

        WritableMap pinPatternResponse = new WritableNativeMap();

        // The stored values are already encrypted, so they are handed on as they are
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            pinPatternResponse.putString(AUTHENTICATION, "1");
            // The encrypted values go out under the keys fingerprintEmail and fingerprintPassword,
            // not email and pwd.
            pinPatternResponse.putString(SCREEN_LOCK_USERNAME, username);
            pinPatternResponse.putString(SCREEN_LOCK_PASSWORD, password);
        } else {
            pinPatternResponse.putString(AUTHENTICATION, "0");
        }
        promise.resolve(pinPatternResponse);

    }
    @ReactMethod
    private void pinPatternStatus(final Promise promise) {

        boolean isScreenLockOpted = false;

        // A missing flag reads as not opted, so a fresh install reports "0".
        if (prefs.contains(IS_SCREEN_LOCK_OPTED)) {
            isScreenLockOpted = prefs.getBoolean(IS_SCREEN_LOCK_OPTED, false);
        }

        WritableMap pinPatternResponse = new WritableNativeMap();
        pinPatternResponse.putString(IS_SCREEN_LOCK_OPTED, isScreenLockOpted ? "1" : "0");
        promise.resolve(pinPatternResponse);

    }
    @ReactMethod
    private void pinPatternUpdateEmailPassword(final String username, final String password, final Promise promise) {

        SharedPreferences.Editor editor = prefs.edit();
        // Replaces the stored pair without launching the credential screen and without touching
        // the opted flag.
        editor.putString(SCREEN_LOCK_USERNAME, WuCryptUtil.getInstance(reactContext.getApplicationContext()).encryptString(username));
        editor.putString(SCREEN_LOCK_PASSWORD, WuCryptUtil.getInstance(reactContext.getApplicationContext()).encryptString(password));
        editor.commit();

        WritableMap pinPatternResponse = new WritableNativeMap();
        pinPatternResponse.putString("completed", "1");
        promise.resolve(pinPatternResponse);

    }
    @ReactMethod
    private void pinPatternUpdateStatus(final boolean isOpted, final Promise promise) {

        SharedPreferences.Editor editor = prefs.edit();
        // Only the flag changes; stored credentials stay, so pinPatternOpted and pinPatternSaved
        // are unaffected.
        editor.putBoolean(IS_SCREEN_LOCK_OPTED, isOpted);
        editor.commit();

        WritableMap pinPatternResponse = new WritableNativeMap();
        pinPatternResponse.putString(IS_SCREEN_LOCK_OPTED, isOpted ? "1" : "0");
        promise.resolve(pinPatternResponse);

    }
    public void authenticateAgain(View v){
        // Runs authenticateApp in read mode with the last saved promise, so the result goes to the
        // caller of the earlier call.
        authenticateApp("","",reactPromise);
    }
}
