/*
 * Collects device and network details as strings: carrier, build model and OS version, a device id
 * kept across calls, the public IP address, the Wi-Fi MAC, a random numeric nonce and a formatted
 * timestamp. The constructor reads the telephony manager and the current Wi-Fi connection info
 * once from the given context. getIpAddress makes blocking HTTP calls through doRequest to two
 * public IP echo services in turn, so it must not run on the main thread, and it records the raw
 * address in the static ipAddrRaw. getDeviceId keeps its UUID in private shared preferences.
 */
package com.fensalio.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceInfo {

    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Shared by all instances; each getDeviceId call sets it and then returns it.
     */
    protected static volatile UUID uuid;
    private TelephonyManager telephonyManager;
    private Context context;

    private  WifiInfo wifi;

    private static String ipAddrRaw;

    /**
     * Timestamp pattern with milliseconds and a numeric zone offset such as +0000.
     */
    private static String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Passed as doRequest's method argument; doRequest builds a GET whatever value it receives.
     */
    public static final int METHOD_GET   = 0xA;

    private static final String URL_WHATISMYIP  = "http://whatismyip.akamai.com/" ;
    private static final String URL_IPIFY = "http://api.ipify.org?format=text";

    public DeviceInfo(Context context) {

        this.context = context;
        this.telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The Wi-Fi info is captured once here, so getMacAddress reports the connection as it was
        // at construction.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi = wm.getConnectionInfo();

    }


    private String formatIpAddress(String ipStr){
        String strformattedIP="";
        String[] octects= ipStr.split("\\.");
        for(String octet:octects){
            StringBuilder sbOctect=new StringBuilder();
            int noOfZeroesToFill=3-octet.length();
            if(noOfZeroesToFill>0){
                while (noOfZeroesToFill>0){
                    sbOctect.append('0');
                    noOfZeroesToFill--;
                }
                sbOctect.append(octet);
                strformattedIP+=sbOctect.toString();
            }
            else
                strformattedIP+=octet;

        }
        Log.d("format_ip:", strformattedIP);
        return strformattedIP;
    }

    private  boolean isValidIP(String ipAddress){

        String ptrn = "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$";
        Pattern pattern = Pattern.compile(ptrn);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.find();
    }

    /**
     * Sends a blocking GET through a new OkHttpClient and returns the body text on a 2xx response.
     * Any other status and any exception both return "", the same value as an empty body. The
     * payload, method and cntk arguments are not used.
     */
    public  String doRequest( String url, String payload, int method, Context cntk ) {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if ( response.isSuccessful() ) {
                String raw = response.body().string();
                Log.d("HTTP_RESPONSE :", raw);
                return raw;
            } else {
                // Unsuccessful responses are closed here; on the success path body().string()
                // reads and closes the body.
                response.close();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Null is turned into "" so callers can use the result without a null check.
     */
    public String getCarrierName() {
        String carrierName = telephonyManager.getNetworkOperatorName();
        if (carrierName == null) {
            carrierName = "";
        }
        return carrierName;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Looks for the id in this order: the stored value, then a hash of ANDROID_ID, then a hash of
     * the telephony device id, then a random UUID. A newly derived value is saved before it is
     * returned.
     */
    public String getDeviceId() {

        final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
        final String id = prefs.getString(PREFS_DEVICE_ID, null );

        // A stored id takes priority, so the result stays the same across calls and restarts until
        // app data is cleared.
        if (id != null) {
            // Use the ids previously computed and stored in the prefs file
            uuid = UUID.fromString(id);

        } else {

            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            System.out.println("androidId:" + androidId);
            try {
                // Only the single listed ANDROID_ID value takes the fallback branch. Any other
                // value is hashed into a name-based (version 3) UUID, so the same id always gives
                // the same UUID.
                if (!"9774d56d682e549c".equals(androidId)) {
                    System.out.println("in if");
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);
                    if (requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE) && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                        final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        // An available telephony id is hashed the same way; a null one falls back
                        // to a random UUID.
                        uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                    } else {
                        // Without the phone-state permission the device id can't be read
                        uuid = UUID.randomUUID();
                    }

                }
            } catch (UnsupportedEncodingException | PackageManager.NameNotFoundException e) {
                // Encoding and package-lookup failures are rethrown unchecked, so getDeviceId
                // declares no checked exceptions.
                throw new RuntimeException(e);
            }
            // commit() writes synchronously, so the id is saved before the method returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
        return uuid.toString();
    }


    public String getIpAddress() {

        String rsp ="";

        try{

            rsp = this.doRequest( URL_WHATISMYIP, null, METHOD_GET, context );
            // A failed request returns "", which fails this check and moves on to the next
            // service.
            if ( isValidIP(rsp) ) {
                ipAddrRaw = rsp;
                return formatIpAddress(rsp);
            }

            rsp = this.doRequest( URL_IPIFY, null, METHOD_GET, context );

            if ( isValidIP(rsp) ) {

                ipAddrRaw = rsp;

                return formatIpAddress(rsp);

            }


        } catch (Exception e) {
            Log.d("getIpAddress Exception ", e.toString());
        }

        ipAddrRaw = "0.0.0.0";

        // 12 0's
        return "000000000000";
    }

    /**
     * Reads the WifiInfo captured in the constructor; null becomes "".
     */
    public String getMacAddress() {
        String macAddress = wifi.getMacAddress();
        if (macAddress == null) {
            macAddress = "";
        }
        return macAddress;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getName() {
        return "Android WUMT";
    }

    /**
     * Builds 13 SecureRandom decimal digits with leading zeros allowed, such as "0472913305518",
     * so the result is always 13 characters long.
     */
    public String getNonce() {
        String fp = "";
        Random rand = new SecureRandom();
        for (int i = 0; i < 13; i++) {
            fp = fp + rand.nextInt(10);
        }
        return fp;
    }

    public String getOSName() {
        return "Android OS";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Formats the current time in the device's default time zone, using Locale.US so the digits
     * are ASCII.
     */
    public String getTimeStamp() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    public String getUDID() {
        return "";
    }


}
