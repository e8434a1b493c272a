/*
 * Wraps the FraudForce SDK behind IovationInterface as one shared instance. initialize must run
 * first: it keeps the context and configures the SDK with a subscriber key from string resources
 * and with network calls enabled. getBlackbox then refreshes the SDK with that stored context and
 * returns its blackbox string.
 */
package com.fensalio.thirdpartylibs.implementation;

import android.content.Context;

import com.iovation.mobile.android.FraudForceConfiguration;
import com.iovation.mobile.android.FraudForceManager;
import com.fensalio.R;
import com.fensalio.thirdpartylibs.interfaces.IovationInterface;

public class IovationUtil implements IovationInterface {
    private static final IovationUtil ourInstance = new IovationUtil();
    private Context mContext;

    private IovationUtil() {}

    public static IovationUtil getInstance() {
        return ourInstance;
    }


    /**
     * Depends on mContext, which only initialize sets, so initialize must be called first.
     */
    public String getBlackbox(){
        FraudForceManager.getInstance().refresh(mContext);

        return FraudForceManager.getInstance().getBlackbox(mContext);
    }

    public void initialize (Context context) {
        mContext = context;

        FraudForceConfiguration fraudForceConfiguration =
                new FraudForceConfiguration.Builder()
                        .subscriberKey(mContext.getString(R.string.iovation_sub_key))
                        .enableNetworkCalls(true)
                        .build();

        // Initialize Fraudforce SDK
        FraudForceManager.getInstance().initialize(fraudForceConfiguration, context);
    }

}
