/*
 * Gives the React Native layer two device services through one eagerly created shared instance.
 * The first builds a date and time pattern from the device's locale formats, along with details of
 * the current time zone. The second extracts a zip file bundled in the app's assets into a folder.
 * getDatePattern reads an options map from the caller and answers with a nested map, or with null
 * if anything throws. The two extract methods share the same stream-copy loop and differ only in
 * whether they stop at the first entry already on disk. Neither keeps state between calls.
 */
package com.fensalio.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WUUtil {
    public static final String FORMATLENGTH = "formatLength";
    public static final String SELECTOR = "selector";
    public static final String OPTIONS = "options";
    public static final String DATE = "date";
    public static final String TIME = "time";

    public static final String LONG = "long";
    public static final String FULL = "full";
    public static final String MEDIUM = "medium";

    /**
     * Created when the class loads, so getInstance never returns null, and the private constructor
     * keeps this the only instance.
     */
    private static final WUUtil ourInstance = new WUUtil();

    public static WUUtil getInstance() {
        return ourInstance;
    }

    private WUUtil() {
    }

    /**
     * Reads data.options.formatLength and data.options.selector. Without options, the pattern is
     * the system short date pattern, a space, then the time pattern. The answer has the shape
     * {"result": {pattern, timezone, utc_offset, dst_offset}}. Callers must handle null, which any
     * exception produces, including a failed SimpleDateFormat cast.
     */
    public WritableMap getDatePattern(Context context, ReadableMap data) {
        WritableMap map = new WritableNativeMap();

        try {
            SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(context);
            SimpleDateFormat timeFormat = (SimpleDateFormat)DateFormat.getTimeFormat(context);
            String formatString = dateFormat.toLocalizedPattern() + " " + timeFormat.toLocalizedPattern();

            if (data.hasKey(OPTIONS)) {
                ReadableMap options = data.getMap(OPTIONS);

                // Only "medium" and "long" or "full", in any case, change the date format. "full"
                // gives the same long format as "long", and any other value, such as "short",
                // keeps the default.
                if (!options.isNull(FORMATLENGTH)) {
                    String formatLength = options.getString(FORMATLENGTH);

                    if (formatLength.equalsIgnoreCase(MEDIUM))
                        dateFormat = (SimpleDateFormat)DateFormat.getMediumDateFormat(context);
                    else if (formatLength.equalsIgnoreCase(LONG) || formatLength.equalsIgnoreCase(FULL))
                        dateFormat = (SimpleDateFormat)DateFormat.getLongDateFormat(context);
                }

                // Rebuilt because dateFormat may have been replaced above; formatLength never
                // changes the time part.
                formatString = dateFormat.toLocalizedPattern() + " " + timeFormat.toLocalizedPattern();

                // "date" or "time" keeps only that part, and any other selector keeps both joined
                // by a space.
                if (!options.isNull(SELECTOR)) {
                    String selector = options.getString(SELECTOR);

                    if (selector.equalsIgnoreCase(DATE))
                        formatString = dateFormat.toLocalizedPattern();
                    else if (selector.equalsIgnoreCase(TIME))
                        formatString = timeFormat.toLocalizedPattern();
                }
            }

            TimeZone timeZone = TimeZone.getTimeZone(Time.getCurrentTimezone());
            boolean isInDaylightTime = timeZone.inDaylightTime(Calendar.getInstance().getTime());
            // The short name follows whether DST applies at the moment of the call, so the same
            // zone reports a summer or winter abbreviation depending on the date.
            String displayName = timeZone.getDisplayName(isInDaylightTime, TimeZone.SHORT);

            map.putString("pattern", formatString);
            map.putString("timezone", displayName);
            // Offsets are whole seconds sent as strings. The raw offset excludes DST, so a zone
            // one hour east of UTC gives 3600000 / 1000 = "3600". A zone without DST gives "0" for
            // dst_offset.
            map.putString("utc_offset", String.valueOf(timeZone.getRawOffset() / 1000));
            map.putString("dst_offset", String.valueOf(timeZone.getDSTSavings() / 1000));

            WritableMap res = new WritableNativeMap();
            res.putMap("result", map);

            return res;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // region Zip File unzip
    public boolean extractAssetZipToAppdata(Context context, String zipFileName, String unzipLocation) {
        // Reads the zip straight from the asset stream without copying it to disk first. It
        // returns false only on an IOException, so true does not say how many entries were
        // written.
        InputStream inputStream = null;
        ZipInputStream zipsteam = null;
        BufferedOutputStream bufferedOutputStream = null;

        Log.i("WU_RN", "extractAssetZipToAppdata");

        try {
            inputStream = context.getAssets().open(zipFileName);
            zipsteam = new ZipInputStream(new BufferedInputStream(inputStream));

            ZipEntry ze = null;
            while ((ze = zipsteam.getNextEntry()) != null) {
                String filename = ze.getName();
                // Joined by plain string concatenation, so unzipLocation must end with a
                // separator: "/files/" + "www/app.js" gives /files/www/app.js, but "/files" gives
                // /fileswww/app.js.
                File ff = new File(unzipLocation + filename);
                // Stop at the first entry that is already present
                if (ff.exists())
                    return true;
                // Directory entries carry no bytes, so creating the folder is all they need.
                if (ze.isDirectory()) {
                    ff.mkdirs();
                    continue;
                }
                // A zip may list no directory entries at all, so each file's parent folder is
                // created on demand before the file is opened.
                if (!ff.getParentFile().exists())
                    ff.getParentFile().mkdirs();

                int BUFFER_SIZE = 8192;
                byte[] buffer = new byte[BUFFER_SIZE];

                FileOutputStream fout = new FileOutputStream(ff);
                bufferedOutputStream = new BufferedOutputStream(fout, BUFFER_SIZE);

                int read = 0;

                // A read returns -1 at the end of the current entry, not of the whole archive, so
                // each pass of this loop copies exactly one file.
                while ((read = zipsteam.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, read);
                }

                // Closed for each entry so that every file is complete on disk before the next
                // getNextEntry.
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }

            zipsteam.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after every return, including the early true inside the loop, so the asset
            // streams are closed in that case too.
            try {
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();

                if (inputStream != null)
                    inputStream.close();

                if (zipsteam != null)
                    zipsteam.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Also reached when the asset zip has no entries.
        return true;
    }

    /**
     * Same extraction without the already-present check, so every entry is written again and
     * existing files are overwritten.
     */
    public boolean extractAssetUpdateZipToAppdata(Context context, String zipFileName, String unzipLocation) {
        InputStream inputStream = null;
        ZipInputStream zipsteam = null;
        BufferedOutputStream bufferedOutputStream = null;

        Log.i("WU_RN", "extractAssetZipToAppdata");

        try {
            inputStream = context.getAssets().open(zipFileName);
            zipsteam = new ZipInputStream(new BufferedInputStream(inputStream));

            ZipEntry ze = null;
            while ((ze = zipsteam.getNextEntry()) != null) {
                String filename = ze.getName();
                File ff = new File(unzipLocation + filename);
                    if (ze.isDirectory()) {
                        ff.mkdirs();
                        continue;
                    }
                    if (!ff.getParentFile().exists())
                        ff.getParentFile().mkdirs();

                int BUFFER_SIZE = 8192;
                byte[] buffer = new byte[BUFFER_SIZE];

                FileOutputStream fout = new FileOutputStream(ff);
                bufferedOutputStream = new BufferedOutputStream(fout, BUFFER_SIZE);

                int read = 0;

                while ((read = zipsteam.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, read);
                }

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }

            zipsteam.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();

                if (inputStream != null)
                    inputStream.close();

                if (zipsteam != null)
                    zipsteam.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
