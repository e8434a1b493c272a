package com.fensalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.PackageList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;
import com.fensalio.thirdpartylibs.implementation.IovationUtil;
import com.fensalio.thirdpartylibs.implementation.ShapeUtil;
import com.fensalio.util.WUUtil;

import io.branch.referral.Branch;

import java.io.File;
import java.util.List;

public class MainApplication extends NavigationApplication {

    /**
     * Only reached when isDebug is true, so developer support is on and the JS entry module is
     * "index".
     */
    private ReactNativeHost getDebugHost() {
        return new NavigationReactNativeHost(this) {
            @Override
            protected List<ReactPackage> getPackages() {
                // Both hosts build the same list: the packages from PackageList plus
                // ReactInterfacePackage.
                List<ReactPackage> packages = new PackageList(this).getPackages();
                packages.add(new ReactInterfacePackage(getApplication()));
                return packages;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                return isDebug();
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        };
    }

    private ReactNativeHost getProdHost() {
        return new NavigationReactNativeHost(this) {
            @Override
            protected String getJSBundleFile() {
                File fileDir = getApplicationContext().getFilesDir();
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Western Union Digital", Context.MODE_PRIVATE);
                // Bundle files live in a folder in internal storage, and the stored clientVersion
                // records which versionName that folder was extracted for.
                String path = fileDir.getAbsolutePath() + "/WUSyncPush/";

                String mClientVersion = sharedPref.getString("clientVersion", null);
                String mTemp = "";
                PackageInfo pInfo;
                try {
                    pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    mTemp = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // On failure mTemp stays empty, so isNewerVersion returns false. But an empty
                    // version saved below makes every later launch take the re-extract branch,
                    // because the stored value then equals "".
                    e.printStackTrace();
                }


                // No extracted bundle yet: extract the bundled assets
                File fd = new File(path);
                if (!fd.exists()) {
                    WUUtil.getInstance().extractAssetZipToAppdata(getApplicationContext(), "www.zip", path);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Saving the version after extraction is what lets later launches with the
                    // same versionName skip both branches.
                    editor.putString("clientVersion", mTemp);
                    editor.apply();

                } else if (mClientVersion == null || mClientVersion.equals("") || isNewerVersion(mTemp, mClientVersion)) {
                    // Re-extracts when no version is stored or the installed versionName is newer.
                    // For example, stored 5.9 and installed 5.10 or 5.9.1 triggers it.
                    WUUtil.getInstance().extractAssetUpdateZipToAppdata(getApplicationContext(), "www.zip", path);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("clientVersion", mTemp);
                    editor.apply();

                }

                // The bundle path is fixed relative to the extraction folder, whichever branch
                // ran.
                return path + "syncassets/android/index.android.bundle";
            }

            @Override
            protected List<ReactPackage> getPackages() {
                List<ReactPackage> packages = new PackageList(this).getPackages();
                packages.add(new ReactInterfacePackage(getApplication()));
                return packages;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                return isDebug();
            }
        };
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // isDebug returns false as written, so the production host is used, and a new host object
        // is built on each call.
        if (isDebug()) return getDebugHost();
        else return getProdHost();
    }

    /**
     * Compares dotted versions part by part as numbers, so 5.10 is newer than 5.9 and 5.2.1 newer
     * than 5.2. A missing or non-numeric part counts as 0, so an empty version is never newer.
     */
    private static boolean isNewerVersion(String installed, String stored) {
        // Trace: installed 5.2 against stored 5.2.0 pads the shorter side with 0, so parts 5,2,0
        // match 5,2,0 and the result is false. A part with more digits than fits in a long makes
        // parseLong throw.
        String[] a = installed.split("\\."), b = stored.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    public boolean isDebug() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Branch and the two helpers are set up on the main thread before the background work
        // starts.
        Branch.getAutoInstance(this);

        ShapeUtil.getInstance().initialize(getApplicationContext(), this);
        IovationUtil.getInstance().initialize(getApplicationContext());

        // Runs off the main thread because getToken blocks while it fetches the FCM token. Any
        // exception, including a failed fetch, is only logged, so startup goes on without push
        // registration.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Log.d("AppBoy", "initializeApp");
                    FirebaseApp.initializeApp(getApplicationContext());
                    Log.d("AppBoy", "FirebaseInstanceId" + FirebaseInstanceId.getInstance());
                    String newUserFcmToken = FirebaseInstanceId.getInstance().getToken(getString(R.string.appboy_fcm_sender_id), "FCM");
                    Log.d("AppBoy", "FCM token retrieved");
                    Appboy.getInstance(getApplicationContext()).registerAppboyPushMessages(newUserFcmToken);
                    AppboyInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(getApplicationContext());

                    Log.d("AppBoy", Appboy.getInstance(getApplicationContext()).getCurrentUser().getUserId());
                    //To deal with default users associated with the system
                    if ((Appboy.getInstance(getApplicationContext()).getCurrentUser().getUserId() != null) && Appboy.getInstance(getApplicationContext()).getCurrentUser().getUserId().startsWith("defaultUser")) {
                        Appboy.wipeData(getApplicationContext());
                    }
                }  catch (Exception e) {
                    Log.e("AppBoy", "Exception while registering FCM token with Braze.", e);
                }
            }
        }).start();
    }

    private static void initializeFlipper(Context context) {
    }
}
