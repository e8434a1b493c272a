// Plain stand-in for the fraud-check SDK (its service can't be had here). Its blackbox is the
// device's traits and the subscriber key, as of the last refresh, in Base64 JSON.
package com.iovation.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FraudForceManager {
    private static final FraudForceManager instance = new FraudForceManager();
    private FraudForceConfiguration configuration;
    private String blackbox;

    public static FraudForceManager getInstance() {
        return instance;
    }

    public void initialize(FraudForceConfiguration configuration, Context context) {
        this.configuration = configuration;
        refresh(context);
    }

    public synchronized void refresh(Context context) {
        if (configuration == null) throw new IllegalStateException("FraudForceManager is not initialized");
        Map<String, Object> traits = new LinkedHashMap<>();
        traits.put("subscriber", configuration.subscriberKey);
        traits.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        traits.put("model", Build.MODEL);
        traits.put("os", Build.VERSION.RELEASE);
        traits.put("time", System.currentTimeMillis());
        blackbox = Base64.encodeToString(new JSONObject(traits).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public synchronized String getBlackbox(Context context) {
        if (blackbox == null) throw new IllegalStateException("FraudForceManager is not initialized");
        return blackbox;
    }
}
