/*
 * Public entry point for the library. getFingerPrint first loads the server URL from the
 * network.properties classpath resource. It then reads the customer key, lite flag and signing key
 * from the app's manifest meta-data into the static FingerprintConfig fields. If both steps
 * succeed, it hands off to FingerprintService, which returns a stored fingerprint or requests a
 * new one. If setup fails, the callback gets a single failure. free cancels the scheduled refresh,
 * and isDebug toggles logging for the whole library.
 */
package cn.com.dorrario.android.fingerprint;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.com.dorrario.android.entity.FingerprintException;
import cn.com.dorrario.android.function.FingerprintService;
import cn.com.dorrario.android.tool.FingerprintConfig;
import cn.com.dorrario.android.tool.FingerprintLog;

import java.io.InputStream;
import java.util.Properties;

public class FRMS {

    public static FRMS getInstance() {
        return FRMSHolder.instance;
    }

    /**
     * Set Partner Code
     */
    private boolean setPartnerCode(Context context) {
        boolean is_success = true;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Appending "" turns a missing key into the string "null"; a manifest without any
            // meta-data makes metaData null, which throws and lands in the catch.
            FingerprintConfig.customerId = appInfo.metaData.get("BS_KEY") + "";
            // The partner code is always the same value as the customer id.
            FingerprintConfig.partnerCode = FingerprintConfig.customerId;

            // Lite
            FingerprintConfig.lite = (appInfo.metaData.get("BS_LITE") + "").equals("YES");

            // Secret Key
            FingerprintConfig.secretKey = appInfo.metaData.get("BS_SIGNATURE") + "";
            // The result of this check decides whether getFingerPrint goes ahead; the config
            // fields keep whatever was read either way.
            if (FingerprintConfig.secretKey == null || FingerprintConfig.secretKey.equals("")) {
                // No Customer Secret Key
                is_success = false;
                FingerprintLog.warn("Customer Secret key is null or empty");
            } else if (FingerprintConfig.customerId == null || FingerprintConfig.customerId.equals("0")) {
                // No Customer ID
                is_success = false;
                FingerprintLog.warn("CustomerID from MetaData is null or empty");
            }

        } catch (Exception e) {
            // No Customer ID
            is_success = false;
            FingerprintLog.warn("Get CustomerID Failed");
        }

        return is_success;
    }

    /**
     * Load Network Properties Profile
     */
    private boolean setupUrl(FingerCallBack callBack) {
        Properties prop = new Properties();
        boolean canRun = true;
        try {
            // If the resource is absent this returns null, load then throws, and the catch marks
            // setup as failed.
            InputStream is = this.getClass().getResourceAsStream("/network.properties");
            prop.load(is);
            FingerprintConfig.url = prop.getProperty("url1");
            is.close();
            // An empty or absent url1 property also counts as a failure.
            if (FingerprintConfig.url == null || FingerprintConfig.url.equals("")) {
                canRun = false;
            }
        } catch (Exception e) {
            canRun = false;
        }

        return canRun;
    }

    /**
     * Cancel scheduled updates
     */
    public void free() {
        // Only the pending alarm is cancelled; the stored fingerprint and the shared
        // FingerPrintData are kept.
        FingerprintService.getInstance().stopUpdates();
    }

    public void getFingerPrint(Context context, FingerCallBack callBack) {
        // setupUrl runs first and short-circuits, so the manifest is read only after the URL
        // loads; either failure gives the same Network Error message.
        if (setupUrl(callBack) && setPartnerCode(context)) {
            FingerprintService.getInstance().loadFingerprint(context, callBack);
        } else if (callBack != null) {
            callBack.onFailed(new FingerprintException("Network Error", "Load Network Properties Error"));
        }
    }

    public void isDebug(boolean flag) {
        // The flag is static, so it affects logging in every component.
        FingerprintLog.debugEnabled = flag;
    }
}
