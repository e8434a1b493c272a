/*
 * Opens a URL in LoadUrlActivity for a result and relays the URL it returns to JavaScript as a
 * device event. The constructor registers the module for activity results, so onActivityResult
 * receives results from all activities started for a result and keeps only those with its own
 * request code.
 */
package com.fensalio.rninterfaces;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fensalio.trustly.LoadUrlActivity;

/**
 *  This module provides an interface between React Javascript and the native SDK's for handling
 *  Trustly Payment.
 *
 *  */
public class WURNTrustlyInterface extends ReactContextBaseJavaModule implements ActivityEventListener {

		/**
		 * Pairs the launch with its result; results with any other request code are ignored.
		 */
		private static final int TRUSTLY_REQUEST_CODE = 2363;

		public WURNTrustlyInterface(ReactApplicationContext reactContext) {
				super(reactContext);
				reactContext.addActivityEventListener(this);
		}

		@Override
		public String getName() {
				return "RNTrustlyInterface";
		}

		@ReactMethod
		public void intializeTrustlyWithURL(String url){

				Log.d("WU_RN", " intializeTrustlyWithURL "+url);

				// Needs a current activity, which both starts the page and later receives its
				// result.
				Intent intent = new Intent(getCurrentActivity(), LoadUrlActivity.class);
				intent.putExtra(LoadUrlActivity.LOAD_URL, url);
				getCurrentActivity().startActivityForResult(intent, TRUSTLY_REQUEST_CODE);
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
				// Only an OK result carrying a url extra emits TRUSTLY_PAYMENT_PROCESSED with a
				// payload holding that url. Cancelled or other outcomes send nothing to
				// JavaScript.
				if(requestCode == TRUSTLY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
						if(intent != null && intent.hasExtra("url")) {
								String resultUrl = intent.getStringExtra("url");

								Log.d("WU_RN",resultUrl);

								WritableMap payload = Arguments.createMap();
								payload.putString("url", resultUrl);
								ReactApplicationContext reactContext = getReactApplicationContext();
									reactContext
											.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
											.emit("TRUSTLY_PAYMENT_PROCESSED", payload);
								}
						}
		}

		/**
		 * New intents are not handled.
		 */
		@Override
		public void onNewIntent(Intent intent) {


		}
}
