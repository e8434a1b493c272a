/*
 * Lets JavaScript read and write values kept in shared preferences, decrypting and encrypting
 * credentials through WuCryptUtil. setUserDefaultsDataValue maps JavaScript keys and string values
 * onto preference names and types. It writes booleans through its own editor and strings through
 * savePreference, and storeCredentialsToR3 also writes through savePreference. Only
 * setUserDefaultsDataValue assigns the shared sharedPreferences field, so savePreference and
 * storeCredentialsToR3 need it to have run first. getCredentialsFromR3ForRegion resolves null, and
 * getUserDefaultsDataValue does nothing.
 */
package com.fensalio.rninterfaces;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fensalio.util.WuCryptUtil;

public class WURNMigrationInterface extends ReactContextBaseJavaModule {
  public WURNMigrationInterface(ReactApplicationContext reactContext) {
    super(reactContext);
  }
  /**
   * Assigned on each setUserDefaultsDataValue call and null before the first one; savePreference
   * reads it.
   */
  private SharedPreferences sharedPreferences;
  @Override
  public String getName() {
    return "WURNMigrationInterface";
  }
  @ReactMethod
  public void getCredentialsFromR3ForRegion(String region, Promise promise) {
    promise.resolve(null);
  }
  @ReactMethod
  public void getUserDefaultsDataValue() {

  }
  @ReactMethod
  public void decryptR3AndroidPref(String encryptedUserRegNo, String encryptedPin, Promise promise) {
    WritableMap resultData = new WritableNativeMap();
    String decryptedUserRegNo = WuCryptUtil.getInstance(getReactApplicationContext()).decryptString(encryptedUserRegNo);
    resultData.putString("username", decryptedUserRegNo);
    if (encryptedPin != null && !encryptedPin.isEmpty()) {
      String decryptedPin = WuCryptUtil.getInstance(getReactApplicationContext()).decryptString(encryptedPin);
      resultData.putString("password", decryptedPin);
    }
    promise.resolve(resultData);
  }

  @ReactMethod
  public void decryptR3keyRememberMeEmailAndroidPref(String encryptedEmail, Promise promise) {
    WritableMap resultData = new WritableNativeMap();
    // The result uses the same keyRememberMeEmail key that encryptR3AndroidPref writes.
    String decryptedEmail = WuCryptUtil.getInstance(getReactApplicationContext()).decryptString(encryptedEmail);
    resultData.putString("keyRememberMeEmail", decryptedEmail);
    promise.resolve(resultData);
  }

  @ReactMethod
  public void encryptR3AndroidPref(String email, Promise promise) {
    WritableMap resultData = new WritableNativeMap();
    String encryptedEmail = WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(email);
    resultData.putString("keyRememberMeEmail", encryptedEmail);
    promise.resolve(resultData);
  }

  @ReactMethod
  public void setUserDefaultsDataValue(String key, String value, Promise promise) {
    try {
      // Assigning the field here lets savePreference, called from the string branch below, find
      // the preferences file.
      sharedPreferences = this.getReactApplicationContext().getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // The value string picks the stored type: true or 1, and false or 0, write booleans, and
      // anything else is stored as a string. For example, key CountryCode with value US saves
      // userCountry=US, while key Foo with value 1 saves boolean Foo=true.
      if (value.equals("true") || value.equals("1")) {
        if (key.equals("FirstLaunch")) {
          editor.putBoolean("firstLaunchTime", true);
        } else if (key.equals("LanguageSelected")) {
          editor.putBoolean("localeSelected", true);
        } else if (key.equals("isTouchOpted")) {
          editor.putBoolean("isFingerprintOpted", true);
        } else if (key.equals("isScreenLockOpted")) {
          // Opting into screen lock also sets fingerprintOptAvailable.
          editor.putBoolean("isScreenLockOpted", true);
          editor.putBoolean("fingerprintOptAvailable", true);
        }else if (key.equals("UserCredStored")) {
          editor.putBoolean("fingerprintOptAvailable1", true);
          editor.putBoolean("fingerprintOptAvailable", true);
        } else {
          editor.putBoolean(key, true);
        }


      } else if (value.equals("false") || value.equals("0")) {
        // The same renames as for true, so false clears the flag that true set.
        if (key.equals("FirstLaunch")) {
          editor.putBoolean("firstLaunchTime", false);
        } else if (key.equals("LanguageSelected")) {
          editor.putBoolean("localeSelected", false);
        } else if (key.equals("isTouchOpted")) {
          editor.putBoolean("isFingerprintOpted", false);
        } else if (key.equals("isScreenLockOpted")) {
          editor.putBoolean("isScreenLockOpted", false);
          editor.putBoolean("fingerprintOptAvailable", false);
        }else if (key.equals("UserCredStored")) {
          editor.putBoolean("fingerprintOptAvailable1", false);
          editor.putBoolean("fingerprintOptAvailable", false);

        }else editor.putBoolean(key, false);

      } else {
        // String values go through savePreference, which commits its own editor on each call,
        // separately from the boolean editor committed below.
        if (key.equals("CountryCode")) {
          savePreference("userCountry", value);
        } else if (key.equals("UserLocale")) {
          savePreference("selectedLangCode", value);
        } else if (key.equals("UserID")) {
          // Each credential key is encrypted and stored under two preference names.
          savePreference("emailID", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
          savePreference("keyRememberMeEmail", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
        } else if (key.equals("username")) {
          savePreference("username", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
          savePreference("fingerprintEmail", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
        } else if (key.equals("password")) {
          savePreference("password", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
          savePreference("fingerprintPassword", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(value));
        } else {
          savePreference(key, value);
        }

      }
      // Any exception, including a null key or value, rejects the promise.
      editor.commit();
    } catch (Exception e) {
      promise.reject(e);
      return;
    }
    promise.resolve(null);
  }



  @ReactMethod
  public void storeCredentialsToR3(ReadableMap data, String email) {
    // Only string-typed username and password entries are stored, each encrypted under two names;
    // other keys and types are skipped.
    ReadableMapKeySetIterator iterator = data.keySetIterator();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      ReadableType readableType = data.getType(key);
      switch (readableType) {
        case String:
          if (key.equals("username")) {
            savePreference("username", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(data.getString(key)));
            savePreference("fingerprintEmail", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(data.getString(key)));
          }
          if (key.equals("password")) {
            savePreference("password", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(data.getString(key)));
            savePreference("fingerprintPassword", WuCryptUtil.getInstance(getReactApplicationContext()).encryptString(data.getString(key)));
          }
          break;
        default:
          //Do Nothing
          break;
      }
    }
  }

  /**
   * Dispatches on the runtime type. A Double is stored as its string form, and null or any other
   * type stores an empty string; each call commits at once.
   */
  public void savePreference(String key, Object value) {
    SharedPreferences.Editor editor = sharedPreferences.edit();

    if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (int) value);
    } else if (value instanceof Double) {
      editor.putString(key, String.valueOf((double) value));
    } else if (value instanceof Float) {
      editor.putFloat(key, (float) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (boolean) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (long) value);
    } else {
      editor.putString(key, "");
    }
    editor.commit();
  }
}
