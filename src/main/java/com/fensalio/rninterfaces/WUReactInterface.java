package com.fensalio.rninterfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.chuckerteam.chucker.api.Chucker;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.quantummetric.instrument.QuantumMetric;
import com.fensalio.ContentCardsActivity;
import com.fensalio.MainActivity;
import com.fensalio.R;
import com.fensalio.util.WUUtil;
import com.fensalio.util.WuRootUtil;

/**
 *  This module provides an interface between React Javascript and the native SDK's for handling
 *  various WU-Components properties.
 *
 *
 */

public class WUReactInterface extends ReactContextBaseJavaModule {

    /**
     * Kept in memory only, so both values reset when this module is recreated.
     */
    private boolean isAppInitializeTriggered = false;
    private ReadableMap initializeResponse = null;
    private LifecycleEventListener mLifecycleEventListener = null;

    public WUReactInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * This method is to load the new bundle
     */
  private void loadBundle() {
      loadBundleLegacy();
  }

    private void loadBundleLegacy() {
        final Activity currentActivity = getCurrentActivity();
        // With no current activity the reload is silently skipped.
        if (currentActivity == null) return;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // currentState used to know on which state application is
                MainActivity.currentState = MainActivity.restartState;
                Log.i("SHINE", "reload >>> " + MainActivity.currentState);
                Intent i = new Intent(getReactApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is needed because the start goes through the application context rather
                // than an activity; CLEAR_TOP removes activities above an existing MainActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(i);
            }
        });
    }

    @Override
    public String getName() {
        return "ReactInterface";
    }

    /**
     * This method Reload the App
     */
    @ReactMethod
    public void AppReload() {
        Log.i("WU_RN", "App reload");
        loadBundle();
    }

    /**
     * This method Exit the App
     */

    @ReactMethod
    public void AppExit() {
        getCurrentActivity().finish();
        // Ends the whole process right after finishing the current activity.
        System.exit(0);
    }

    /**
     * This method passes fixed sample device data to the callback.
     */
    @ReactMethod
    public void getDataFromNative(Callback cb) {
        // Always the same literal string, with null as the first callback argument, whatever the
        // device.
        cb.invoke(null, "{'MAC_ADDR:123456', 'DEVICE_OS:iOS', 'DEVICE_OS_VERSION:11.3','CARRIER_NAME:Airtel', 'NAME:WUs iPhone', 'IP_ADDR:203.0.113.196', 'MODEL_NO:iPhone10,3', 'BLACK_BOX_DATA:dkfkdjfkdjkfjkdf'}");
    }

    /**
     * This method is used by JS to  know Pattern for the selected locale
     *
     * @param params
     *            to show date based on locale
     */
    @ReactMethod
    public void getDatePattern(ReadableMap params, final Promise promise) {
        try {
            WUUtil wuUtil = WUUtil.getInstance();
            promise.resolve(wuUtil.getDatePattern(getCurrentActivity(), params));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }
    /**
     * This method hides the soft keyboard
     **/
    @ReactMethod
    public void hideKeyboard() {
        try {
            InputMethodManager input = (InputMethodManager) getReactApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // Flag 0 requests no special hide behaviour; a missing activity throws and is caught.
            input.hideSoftInputFromWindow(getReactApplicationContext().getCurrentActivity()
                            .getWindow().getDecorView().getRootView().getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to intialize Quantum metrics
     */
    @ReactMethod
    public void intializeQuatumMetrics(String clientId, String serverUrl) {
        // Uses the current activity as the context, so this must be called while an activity is in
        // front.
        QuantumMetric.initialize(clientId//a client_id supplied by Quantum Metric, required
                , serverUrl //Use this domain as the serverUrl, required
                , getReactApplicationContext().getCurrentActivity())//a context, and usually an activity, required
                .withBrowserName(getReactApplicationContext().getString(R.string.app_name))//name of the app
                .start();// start the library up.
    }

    /**
     * This method opens the Api Tracker screen
     **/
    @ReactMethod
    public void openApiTracker() {

        Intent intent = Chucker.getLaunchIntent(getReactApplicationContext(), Chucker.SCREEN_HTTP);

        getCurrentActivity().startActivity(intent);
    }


    /**
     * This method will return root status to the javascript
     **/
    @ReactMethod
    public void isRootedDevice(final Promise promise) {
        try {
            // On an exception the promise is left unsettled.
            promise.resolve(WuRootUtil.isDeviceRooted());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will open notification Center !
     **/
    @ReactMethod
    public void openNotificationCenter() {
       Intent intent = new Intent(getReactApplicationContext(), ContentCardsActivity.class);

       getCurrentActivity().startActivity(intent);
    }

    /**
     * This method is to set the AppInitialize Data
     **/
    @ReactMethod
    public void setAppInitializeAPIResponse(ReadableMap response) {
        // Logs the whole response map.
        Log.d("WU_RN", "setAppInitializeAPIResponse " + response.toString());
        this.initializeResponse = response;
    }

    /**
     * This method is to return the response map to JS
     **/
    @ReactMethod
    public void getAppInitializeAPIResponse(Promise promise) {
        try {
            promise.resolve(this.initializeResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * This method is to update intialize status
   **/
  @ReactMethod
  public void setAppInitializeTriggered(boolean response) {
    this.isAppInitializeTriggered = response;
  }

  /**
   * This method is to return the intialize status to JS
   **/
  @ReactMethod
  public void isAppInitializeTriggered(Promise promise) {
    try {
      promise.resolve(this.isAppInitializeTriggered);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  This method will change the window color. Based on value true or false,
   *  window background will have given color or Splash screen.
   *
   * @param doKeepColor
   *            decides which color to provide to window.
   */
  @ReactMethod
  public void resetWindowColor(final boolean doKeepColor) {
    Log.i("WU_RN", "ResetWindowColor");
    // Window changes must run on the UI thread, so the work is posted there.
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        getReactApplicationContext().getCurrentActivity().getWindow().
          setBackgroundDrawableResource(doKeepColor
           ? R.color.windowBackground
           : R.drawable.launch_screen_bitmap);
      }
    });
  }

  @ReactMethod
  public void openAndroidSettings(String settingFor){
  // Only "LOCATION" is handled, in any letter case; every other value does nothing.
  if (settingFor.equalsIgnoreCase("LOCATION")){
  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
  getCurrentActivity().startActivityForResult(intent,2609);
  }
  }

}
