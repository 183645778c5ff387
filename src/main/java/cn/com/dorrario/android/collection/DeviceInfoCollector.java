/*
 * Builds a sorted map of device and app properties for one customer id, in the form
 * FingerprintDataUtils.encodeDeviceInfo accepts. collect reads build constants, the package name,
 * Android ID and app version. Unless FingerprintConfig.lite is set, it then adds display, locale,
 * time zone and network type. Every value passes through put, so no entry is ever null. A property
 * whose read throws is logged and left out of the map.
 */
package cn.com.dorrario.android.collection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.com.dorrario.android.tool.FingerprintConfig;
import cn.com.dorrario.android.tool.FingerprintLog;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Gathers the device properties sent for fingerprinting. In lite mode (BS_LITE=YES) only the
 * build and app properties are taken; otherwise screen, locale, time zone and network too.
 */
public class DeviceInfoCollector {

    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Returns a TreeMap, so keys come out in alphabetical order whatever the order of the put
     * calls below, and a null customerId is stored as the empty string. FingerprintConfig.lite is
     * read on each call, so it must be set before collecting.
     */
    public Map collect(String customerId) {
        Map<String, String> info = new TreeMap<String, String>();
        put(info, "customerId", customerId);
        put(info, "platform", "Android");
        put(info, "osVersion", Build.VERSION.RELEASE);
        put(info, "sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        put(info, "brand", Build.BRAND);
        put(info, "manufacturer", Build.MANUFACTURER);
        put(info, "model", Build.MODEL);
        put(info, "device", Build.DEVICE);
        put(info, "product", Build.PRODUCT);
        put(info, "hardware", Build.HARDWARE);
        put(info, "buildFingerprint", Build.FINGERPRINT);
        put(info, "packageName", context.getPackageName());
        try {
            // If reading the Android ID throws, the key androidId is absent from the map rather
            // than present and empty.
            put(info, "androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            FingerprintLog.warn("Read Android ID failed");
        }
        try {
            // Flags 0 ask for the basic package info only; versionName may be null, which put
            // turns into "".
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put(info, "appVersion", pi.versionName);
        } catch (Exception e) {
            FingerprintLog.warn("Read App Version failed");
        }
        // Milliseconds since the epoch at the time of collection, as a decimal string.
        put(info, "collectTime", String.valueOf(System.currentTimeMillis()));

        if (!FingerprintConfig.lite) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixel size as width x height; for example 1080 and 1920 give "1080x1920".
            put(info, "screen", dm.widthPixels + "x" + dm.heightPixels);
            put(info, "density", String.valueOf(dm.densityDpi));
            put(info, "language", Locale.getDefault().toString());
            put(info, "timeZone", TimeZone.getDefault().getID());
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager and no active network both end as "NONE"; only a
                // thrown exception leaves the network key out.
                NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
                put(info, "network", ni == null ? "NONE" : ni.getTypeName());
            } catch (Exception e) {
                // no ACCESS_NETWORK_STATE permission
                FingerprintLog.warn("Read Network Type failed");
            }
        }
        return info;
    }

    private static void put(Map<String, String> info, String key, String value) {
        info.put(key, value == null ? "" : value);
    }
}
