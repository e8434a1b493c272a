/*
 * Answers JavaScript requests for device facts through promises: a map of hardware, network and OS
 * details plus the fraud-check blackbox, the current locale's number separators, and the unpacking
 * of a bundled web archive into app storage. Each method builds a fresh map, resolves it on
 * success and rejects on an exception.
 */
package com.fensalio.rninterfaces;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fensalio.thirdpartylibs.implementation.IovationUtil;
import com.fensalio.util.DeviceInfo;
import com.fensalio.util.WUUtil;

import java.text.DecimalFormatSymbols;

public class WURNDeviceInfoInterface extends ReactContextBaseJavaModule {

    public WURNDeviceInfoInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WURNDeviceInfoInterface";
    }

    @ReactMethod
    public void getDeviceDetails(Promise promise) {
        try{
            Log.i("DEVICE INFO","Called");

            WritableMap resultData = new WritableNativeMap();
            // DeviceInfo is built from the current activity, and the blackbox comes from the
            // shared IovationUtil instance; a failure in any getter rejects the whole call, so
            // JavaScript receives either all nine fields or none.
            DeviceInfo deviceInfo = new DeviceInfo(getCurrentActivity());
            resultData.putString("MODEL_NO", deviceInfo.getModel());
            resultData.putString("MAC_ADDR", deviceInfo.getMacAddress());
            resultData.putString("IP_ADDR", deviceInfo.getIpAddress());
            resultData.putString("NAME", deviceInfo.getDevice());
            resultData.putString("CARRIER_NAME", deviceInfo.getCarrierName());
            resultData.putString("DEVICE_OS", deviceInfo.getOSName());
            resultData.putString("DEVICE_OS_VERSION", deviceInfo.getOSVersion());
            resultData.putString("BLACK_BOX_DATA", IovationUtil.getInstance().getBlackbox());
            resultData.putString("ID", deviceInfo.getDeviceId());

            Log.i("DEVICE INFO","getDeviceInfo resultData - "+resultData.toString());

            promise.resolve(resultData);
        }
        catch(Exception e){
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getNumberFormatterInfo(Promise promise) {
        Log.i("WURNDeviceInfoInterface: - ","Inside numberFormatterInfo  ");
        WritableMap resultData = new WritableNativeMap();
        try {
            Log.i("DEVICE INFO"," getDecimalSeparator >>>>  "+DecimalFormatSymbols.getInstance().getDecimalSeparator());
            Log.i("DEVICE INFO"," getGroupingSeparator >>>> "+ DecimalFormatSymbols.getInstance().getGroupingSeparator());
            // Separators come from the default locale, so en-US gives thousandSeparator "," and
            // decimalSeparator ".", while de-DE gives "." and ","; each char is sent as a
            // one-character string.
            resultData.putString("thousandSeparator", String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()));
            resultData.putString("decimalSeparator", String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
            promise.resolve(resultData);
        } catch (Exception e) {
            Log.i("DEVICE INFO","Exception  >>>> "+e);
            // Unlike the other methods here, this rejects with the message text only.
            promise.reject(e.getMessage());
        }

    }

    @ReactMethod
    public void unzipAsset(final Promise promise){
        WritableMap resultData = new WritableNativeMap();
        try{
            // Files land under WUSyncPush in the app's private files directory.
            String outputLocation = getReactApplicationContext().getFilesDir().getAbsolutePath() + "/WUSyncPush/";
            WUUtil.getInstance().extractAssetUpdateZipToAppdata(getReactApplicationContext(), "www.zip", outputLocation);
            resultData.putString("copy","success");
            promise.resolve(resultData);
        }catch (Exception e){
            resultData.putString("copy","fail"+e.toString());
            // Failure rejects with code "500" and the map, whose copy field holds "fail" directly
            // followed by the exception text.
            promise.reject("500",resultData);
        }
    }
}
