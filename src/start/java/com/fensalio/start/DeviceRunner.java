package com.fensalio.start;

import device.keystore.AndroidKeyStoreProvider;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric, the app's host here, with the device's keystore installed before any of the app's
 * code runs, as the device's framework does.
 */
public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        AndroidKeyStoreProvider.install();
    }
}
